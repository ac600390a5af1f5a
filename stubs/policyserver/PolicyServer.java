/*
 * Stand-in for the app maker's policy server, which can't be had here. It serves
 * GET <base>/api/getPolicy?type=N on 127.0.0.1 from the documents it is given, the one at index N
 * for type N, as {"code":200,"msg":"ok","obj":{"privContent":...}}; a type with no document gets
 * {"code":0,"msg":...}. Started by the tests.
 */
package policyserver;

import com.google.gson.Gson;
import com.quaredor.qkdoqy.ceshi.entity.PolicyModel;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class PolicyServer {

    private final HttpServer server;

    // Serves at once; port 0 takes a free one.
    public PolicyServer(int port, final String... documents) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/getPolicy", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            int type = query.matches("type=\\d+") ? Integer.parseInt(query.substring(5)) : -1;
            PolicyModel model = new PolicyModel();
            if (type >= 0 && type < documents.length) {
                model.code = PolicyModel.SUCCESSCODE;
                model.msg = "ok";
                model.obj = new PolicyModel.Obj();
                model.obj.privContent = documents[type];
            } else {
                model.code = PolicyModel.ERRORCODE;
                model.msg = "没有该类型的文档: " + query;
            }
            byte[] body = new Gson().toJson(model).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    // The base URL for the system property api.baseUrl.
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
