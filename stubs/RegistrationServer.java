// Stand-in for the app's registration server, which can't be had here. Started as
// `java stubs/RegistrationServer.java PORT`, it listens on 127.0.0.1:PORT, reads the form-encoded
// POST that RegistrationActivity sends, prints each form it receives and answers one JSON line
// {"status":...,"message":...}. What it registers (mobile numbers and device ids) stays in memory
// until it stops.

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class RegistrationServer {

    private static final Set<String> mobiles = new HashSet<>();
    private static final Set<String> devices = new HashSet<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            System.out.println("form " + form);
            byte[] reply = (register(form) + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.out.println("Registration stand-in listening on 127.0.0.1:" + port);
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new TreeMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] keyValue = pair.split("=", 2);
            form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static synchronized String register(Map<String, String> form) {
        String mobile = form.getOrDefault("username", "");
        String device = form.getOrDefault("IMEI", "");
        String referal = form.getOrDefault("ReferalCode", "");
        if (mobiles.contains(mobile)) {
            return reply("Failed", "Mobile Number is Already registered");
        }
        if (devices.contains(device)) {
            return reply("Failed", "Your Device is Already registered");
        }
        // An empty referral code is accepted here; the app also handles a Failed reply with the
        // message Please enter Referal Code, which this stub never sends.
        if (!referal.isEmpty() && !mobiles.contains(referal)) {
            return reply("Failed", "Your Referal code is invalid");
        }
        mobiles.add(mobile);
        devices.add(device);
        return reply("Success", "Please Enter OTP sent to your mobile number");
    }

    private static String reply(String status, String message) {
        return "{\"status\":\"" + status + "\",\"message\":\"" + message + "\"}";
    }
}
