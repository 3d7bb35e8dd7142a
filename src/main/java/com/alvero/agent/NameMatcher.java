/*
 * Checks whether actual parameter types match a list of expected type names; subclasses turn each
 * type object into a string through typeName. Actual names are normalized by stripping generics
 * and turning varargs into arrays. They then match either exactly, with '$' in the expected name
 * read as '.', or, when a set is given, by letting a listed type stand in for an expected
 * java.lang.Object at the same array depth.
 */
package com.alvero.agent;

import com.alvero.support.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NameMatcher<TypeObject> {
/**
 * A null types array, a length mismatch, or any Throwable from typeName, which is logged, all
 * count as no match.
 */
public boolean matchesSignature(@NotNull String[] typeNames, @Nullable TypeObject[] types, @Nullable HashSet<String> typesThatExtendObject) {
if (types == null) {
return false;
}
if (typeNames.length != types.length) {
return false;
}

ArrayList<String> actualNames = new ArrayList<>();
for (TypeObject type : types) {
String name;
try {
name = typeName(type);
} catch (Throwable e) {
AgentLog.logError(e);
return false;
}
actualNames.add(name);
}

for (int i = 0; i < typeNames.length; i++) {
String expected = typeNames[i];
String actual = normalizeType(actualNames.get(i));
// Only the expected name has '$' replaced, so expected "Outer$Inner" matches actual "Outer.Inner",
// but not the reverse.
if (actual.equals(expected) || actual.equals(expected.replace('$', '.'))) {
continue;
}
if (typesThatExtendObject != null) {
ParsedType actualType = new ParsedType(actual);
ParsedType expectedType = new ParsedType(expected);
// Example: actual "Foo[][]" with Foo in the set matches expected "java.lang.Object[][]", but does
// not match "java.lang.Object[]".
if (actualType.arrayDepth == expectedType.arrayDepth && typesThatExtendObject.contains(actualType.baseName) && "java.lang.Object".equals(expectedType.baseName)) {
continue;
}
}
return false;
}
return true;
}

private static class ParsedType {
private String baseName;
private int arrayDepth;

ParsedType(String type) {
baseName = type;
arrayDepth = 0;
// Removes one "[]" at a time, so "int[][]" gives base "int" and depth 2.
while (baseName.endsWith("[]")) {
arrayDepth++;
baseName = TextUtils.removeSuffix(baseName, "[]");
}
}
}

/**
 * Strips generic arguments and turns a trailing "..." into "[]".
 */
static String normalizeType(@NotNull String type) {
type = stripGenerics(type);
// Varargs become arrays: "String..." turns into "String[]".
if (type.endsWith("...")) {
type = type.substring(0, type.length() - "...".length()) + "[]";
}
return type;
}

@SuppressWarnings("SameParameterValue")
private static String stripGenerics(@NotNull String s) {
int firstLess = s.indexOf('<');
if (firstLess == -1) {
return s;
}
int lastGreater = s.lastIndexOf('>');
// Everything from the first '<' to the last '>' is cut, so "Map<K, List<V>>[]" becomes "Map[]". A
// string whose last '>' comes before its first '<' is left unchanged.
if (lastGreater < firstLess) {
return s;
}
s = s.substring(0, firstLess) + s.substring(lastGreater + 1);
return s;
}

@NotNull
protected abstract String typeName(@NotNull TypeObject type);
}
