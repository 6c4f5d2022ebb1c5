/*
 * Sends one request to a model server over TCP and turns its one-line JSON answer into a list of
 * spans of the element type the caller picked. Each public method passes its arguments unchanged
 * to request and differs only in the element type Gson builds. request builds the JSON body, opens
 * a fresh socket, writes one line, reads one line and closes the socket. No state lives between
 * calls apart from the shared Gson instance.
 */
package org.apache.uima.ruta.nlp;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

/**
 * Asks a model server for the spans of one model: one JSON line {"model", "content", "parameters",
 * "annotations"} goes out over TCP, one JSON line with the list of spans comes back. Every call
 * returns null when the server cannot be reached or its answer cannot be read.
 */
public class ExternalModelClient {
    /**
     * Gson instances are thread-safe, so concurrent calls can share this one.
     */
    private static final Gson GSON = new Gson();

    public List<Token> token(String modelName, String ip, int port, String content, HashMap<String, String> parameters, HashMap<String, List<Token>> annotations) {
        // The anonymous TypeToken subclass keeps the generic type List<Token> at run time, so Gson
        // builds a list of Token objects and not of maps.
        return request(modelName, ip, port, content, parameters, annotations, new TypeToken<List<Token>>() {}.getType());
    }

    public List<Pos> pos(String modelName, String ip, int port, String content, HashMap<String, String> parameters, HashMap<String, List<Token>> annotations) {
        return request(modelName, ip, port, content, parameters, annotations, new TypeToken<List<Pos>>() {}.getType());
    }

    public List<Entity> entity(String modelName, String ip, int port, String content, HashMap<String, String> parameters, HashMap<String, List<Token>> annotations) {
        return request(modelName, ip, port, content, parameters, annotations, new TypeToken<List<Entity>>() {}.getType());
    }

    public List<Topic> topic(String modelName, String ip, int port, String content, HashMap<String, String> parameters, HashMap<String, List<Token>> annotations) {
        return request(modelName, ip, port, content, parameters, annotations, new TypeToken<List<Topic>>() {}.getType());
    }

    public List<Relation> relation(String modelName, String ip, int port, String content, HashMap<String, String> parameters, HashMap<String, List<Token>> annotations) {
        return request(modelName, ip, port, content, parameters, annotations, new TypeToken<List<Relation>>() {}.getType());
    }

    public List<Event> event(String modelName, String ip, int port, String content, HashMap<String, String> parameters, HashMap<String, List<Token>> annotations) {
        return request(modelName, ip, port, content, parameters, annotations, new TypeToken<List<Event>>() {}.getType());
    }

    private <T> List<T> request(String modelName, String ip, int port, String content, HashMap<String, String> parameters, HashMap<String, List<Token>> annotations, Type listType) {
        JsonObject request = new JsonObject();
        request.addProperty("model", modelName);
        request.addProperty("content", content);
        // A null map becomes an empty JSON object, so the request always carries all four keys.
        request.add("parameters", GSON.toJsonTree(parameters == null ? new HashMap<>() : parameters));
        request.add("annotations", GSON.toJsonTree(annotations == null ? new HashMap<>() : annotations));
        // Each call opens its own connection, and try-with-resources closes it on every path,
        // including the early returns inside.
        try (Socket socket = new Socket(ip, port)) {
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            // The trailing newline ends the one-line request, in the same line-based form as the
            // reply read below.
            out.write(GSON.toJson(request) + "\n");
            // OutputStreamWriter buffers its output, so without this flush the request might not
            // be sent before readLine starts waiting for the answer.
            out.flush();
            // Only the first line of the reply is read; anything after it is ignored.
            String answer = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            // A null line means the server closed the connection without answering. The JSON
            // literal null also gives a null list.
            return answer == null ? null : GSON.fromJson(answer, listType);
        } catch (Exception e) {
            // Every failure lands here and returns null: connecting, I/O, and Gson parse errors
            // alike.
            e.printStackTrace();
            return null;
        }
    }
}
