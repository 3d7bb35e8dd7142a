/*
 * Runs a loopback TCP server that answers lookup requests by delegating them to a LookupHandler.
 * start stores the handler and the port in static fields, then launches a low-priority daemon
 * thread that serves one packet per connection. It also records the port in a marker file that
 * holds the handler class name and the product version. Each packet's header selects ping, class,
 * line or source lookup. Malformed or unknown requests get an error packet instead of a reply.
 * getPort returns -1 until start has run.
 */
package com.alvero.agent;

import com.alvero.controller.PacketStreams;
import com.alvero.controller.PluginProtocol;
import com.alvero.support.ErrorHandler;
import com.alvero.support.FileIo;
import com.alvero.support.MarkerFiles;
import com.alvero.version.ProductVersion;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.jetbrains.annotations.NotNull;

public final class RequestServer {
public static final String PLUGIN_VERSION_NAME = "Acme .NET Profiler 2021.11-b204 Plugin";
private static LookupHandler listener;
private static int port = -1;

public static void start(@NotNull final LookupHandler lookupHandler) {
listener = lookupHandler;

final ServerSocket serverSocket;
try {
// Port 0 lets the OS pick a free port, and the backlog is 50; getByName(null) yields the loopback
// address, so only local clients can connect.
serverSocket = new ServerSocket(0, 50, InetAddress.getByName(null));
} catch (final IOException e) {
throw new RuntimeException(e);
}
RequestServer.port = serverSocket.getLocalPort();
// A non-positive local port is treated as fatal.
if (port <= 0) {
ErrorHandler.fail();
}

AgentLog.log("using port " + port);

final Thread requestServerThread = new Thread(() -> {
// The loop never exits. An IOException on one connection, including the 30-second read timeout,
// drops only that connection.
while (true) {
try {
final Socket socket = serverSocket.accept();
// The streams and then the socket are closed after a single packet, so every request needs a fresh
// connection.
try (socket) {
socket.setSoTimeout(30 * 1000);
try (final DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()))) {
try (final DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
handlePacket(in, out);
}
}
}
} catch (final IOException e) {
// ignored
}
}
}, "YJP-Plugin-RequestListener");
requestServerThread.setDaemon(true);
requestServerThread.setPriority(Thread.MIN_PRIORITY);
requestServerThread.start();

// A failure to create the marker file is only logged, and the server keeps running.
final File markerFile = MarkerFiles.create(".ynp_ide", port);
if (markerFile == null) {
AgentLog.log("error: cannot create marker file in " + MarkerFiles.getDirectory());
} else {
try {
FileIo.writeText(markerFile, lookupHandler.getClass().getName() + " " + ProductVersion.currentVersionName() + "\n");
} catch (final Exception e) {
// ignored
}
}
}

private static void handlePacket(final DataInputStream in, final DataOutputStream out) throws IOException {
final int packetType = PacketStreams.readHeader(in, PluginProtocol.pluginIncompatibleMessage);
switch (packetType) {
case PluginProtocol.pingRequest: {
replyPing(out);
break;
}
case PluginProtocol.classLookupRequest: {
handleClassLookup(in, out);
break;
}
case PluginProtocol.lineLookupRequest: {
handleLineLookup(in, out);
break;
}
case PluginProtocol.sourceLookupRequest: {
handleSourceLookup(in, out);
break;
}
default: {
writeError(out, "Unknown packet type: " + packetType + ". Reason: plugin and profiler UI version mismatch");
}
}

// The flush must happen here while the socket is still open. The inner try closes the input stream
// first, and closing a socket's input stream closes the socket itself.
PacketStreams.flush(out);
}


private static void replyPing(final DataOutputStream out) throws IOException {
PacketStreams.writeHeader(out, PluginProtocol.pingReply);
}

private static void handleClassLookup(final DataInputStream in, final DataOutputStream out) throws IOException {
// Fields are read in a fixed order; parameter strings follow only when a method name is present.
final String classname = PacketStreams.readNullableString(in);
final String fieldName = PacketStreams.readNullableString(in);
final String methodName = PacketStreams.readNullableString(in);
final String sourceFileName = PacketStreams.readNullableString(in);
final int lineNumber = PacketStreams.readInt(in);
final int parameterCount = PacketStreams.readInt(in);

if (classname == null) {
writeError(out, "classname is null");
return;
}

// Rejecting a negative count prevents a NegativeArraySizeException when the parameter array is
// allocated.
if (parameterCount < 0) {
writeError(out, "parameterCount: " + parameterCount);
return;
}

boolean found;

if (methodName == null) {
found = listener.visitClass(classname, fieldName);
} else {
final String[] parameters = new String[parameterCount];
for (int i = 0; i < parameters.length; i++) {
parameters[i] = PacketStreams.readString(in);
}

found = listener.visitMethod(classname, methodName, parameters, sourceFileName, lineNumber);
}

// When the exact target is not found, enclosing classes are tried by cutting the last '$' segment
// each time. Example: "a.Outer$Inner$1" tries "a.Outer$Inner" and then "a.Outer". A remainder
// ending in '$', such as "A$" from "A$$B", is skipped.
if (!found) {
String name = classname;
while (!found) {
final int dollarIndex = name.lastIndexOf('$');
if (dollarIndex == -1) {
break;
}

name = name.substring(0, dollarIndex);

if (name.endsWith("$")) {
continue;
}
found = listener.visitClass(name, null);
}
}


PacketStreams.writeHeader(out, PluginProtocol.classLookupReply);
// The reply is the header followed by 1 for found or 0 otherwise.
PacketStreams.writeInt(out, found ? 1 : 0);
}

private static void handleLineLookup(DataInputStream in, DataOutputStream out) throws IOException {
final String classname = PacketStreams.readNullableString(in);
final int lineNumber = PacketStreams.readInt(in);

if (classname == null) {
writeError(out, "classname is null");
return;
}

if (lineNumber < 0) {
writeError(out, "lineNumber: " + lineNumber);
return;
}

boolean found = listener.visitLine(classname, lineNumber);

PacketStreams.writeHeader(out, PluginProtocol.lineLookupReply);
PacketStreams.writeInt(out, found ? 1 : 0);
}

private static void handleSourceLookup(final DataInputStream in, final DataOutputStream out) throws IOException {
final String classname = PacketStreams.readString(in);
// The handler may return null, which is sent as a nullable string.
final String sourceFile = listener.resolveClassName(classname);
PacketStreams.writeHeader(out, PluginProtocol.sourceLookupReply);
PacketStreams.writeNullableString(out, sourceFile);
}

private static void writeError(@NotNull final DataOutputStream out, @NotNull final String message) throws IOException {
PacketStreams.writeHeader(out, PluginProtocol.errorPacket);
PacketStreams.writeString(out, message);
// writeError flushes on its own, so an error reply goes out even when the handler returns early.
PacketStreams.flush(out);
}

public static int getPort() {
return port;
}
}
