/*
 * Per-configuration runner settings that hold one options string, saved as an option element named
 * by NAME. readExternal starts from null and takes the value of each matching option child, so the
 * last match wins. writeExternal writes nothing for null or empty options, so an empty string
 * comes back as null.
 */
package com.alvero.riderPlugin;

import com.intellij.execution.configurations.RunnerSettings;

import java.util.List;

import org.jdom.Element;

final class YkSettings implements RunnerSettings {
  private static final String NAME = "myExternalizedOptions";

  public String myExternalizedOptions;

  @Override
  @SuppressWarnings("unchecked")
  public void readExternal(Element e) {
    // Reset first so that settings without a matching option read as null instead of keeping an
    // older value.
    myExternalizedOptions = null;

    List<Element> children = e.getChildren("option");
    if (children == null) {
      return;
    }
    for (Element element: children) {
      String name = element.getAttributeValue("name");
      if (!NAME.equals(name)) {
        continue;
      }
      myExternalizedOptions = element.getAttributeValue("value");
    }
  }

  @Override
  public void writeExternal(Element e) {
    if (myExternalizedOptions == null ||
        myExternalizedOptions.isEmpty()) {
      return;
    }
    Element element = new Element("option");
    e.addContent(element);
    element.setAttribute("name", NAME);
    element.setAttribute("value", myExternalizedOptions);
  }
}
