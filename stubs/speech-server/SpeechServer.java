// Replacement for the speech API that the app calls (which can't be reached from here): a small
// server of its own. POST /speech with `Authorization: Bearer <key>` and the audio as the body
// answers {"_text": "..."}; the speech is recognised by Debian's ffmpeg (to 16 kHz mono WAV) and
// pocketsphinx (US English model). A request without a key is refused with 401.
// Run: java stubs/speech-server/SpeechServer.java [port]   (0 picks a free port; 8080 by default)
// It prints "listening on http://127.0.0.1:<port>", then a line for each request it answers.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class SpeechServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/speech", SpeechServer::handle);
        server.start();
        System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String key = authorization != null && authorization.startsWith("Bearer ")
                    ? authorization.substring(7).trim() : "";
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 405, "{\"error\": \"POST only\"}");
            } else if (key.isEmpty() || key.equals("null")) {
                answer(exchange, 401, "{\"error\": \"Bearer key needed\"}");
            } else {
                byte[] audio = exchange.getRequestBody().readAllBytes();
                String text = recognise(audio);
                System.out.println("request key=" + key + " bytes=" + audio.length + " text=" + text);
                answer(exchange, 200, "{\"_text\": \"" + escape(text) + "\"}");
            }
        } catch (Exception e) {
            answer(exchange, 500, "{\"error\": \"" + escape(String.valueOf(e.getMessage())) + "\"}");
        } finally {
            exchange.close();
        }
    }

    private static String recognise(byte[] audio) throws IOException, InterruptedException {
        Path dir = Files.createTempDirectory("speech");
        try {
            Path input = Files.write(dir.resolve("input"), audio);
            Path wav = dir.resolve("input.wav");
            run(List.of("ffmpeg", "-y", "-loglevel", "error", "-i", input.toString(),
                    "-ar", "16000", "-ac", "1", wav.toString()));
            return String.join(" ", run(List.of("pocketsphinx_continuous", "-infile", wav.toString(),
                    "-logfn", "/dev/null")).trim().split("\\s+")).trim();
        } finally {
            try (var files = Files.list(dir)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Files.delete(file);
                }
            }
            Files.delete(dir);
        }
    }

    private static String run(List<String> command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException(command.get(0) + " failed");
        }
        return output;
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
