import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

/**
 * Stand-in for the global scorecard server, which can't be had: a small HTTP server on this
 * machine that keeps the names and scores sent to it in memory (?name=...&score=...) and answers
 * every request with the list, one "NAME SCORE" line each, best first, ten at most.
 * Start: java -cp target/classes ScoreServer 8060
 */
public final class ScoreServer {

    static final Vector names = new Vector();
    static final Vector scores = new Vector();

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", ScoreServer::answer);
        server.start();
    }

    static synchronized void answer(HttpExchange exchange) throws java.io.IOException {
        String query = exchange.getRequestURI().getQuery();
        if (query != null && query.startsWith("name=") && query.indexOf("&score=") > 0) {
            String name = query.substring(5, query.indexOf("&score="));
            int score = Integer.parseInt(query.substring(query.indexOf("&score=") + 7));
            int i = 0;
            while (i < scores.size() && (Integer) scores.elementAt(i) >= score) i++;
            names.insertElementAt(name, i);
            scores.insertElementAt(score, i);
        }
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < names.size() && i < 10; i++) {
            list.append(names.elementAt(i)).append(' ').append(scores.elementAt(i)).append('\n');
        }
        byte[] body = list.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
