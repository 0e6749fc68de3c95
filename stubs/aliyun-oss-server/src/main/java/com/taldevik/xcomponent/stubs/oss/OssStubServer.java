/*
 * Keeps objects only in an in-memory map keyed by bucket/key, so every upload is lost when the
 * process stops, unlike OSS.
 */
package com.taldevik.xcomponent.stubs.oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 阿里云 OSS 的本地替身服务（stub，非阿里云产品）：只实现 xstandardflow-oss 的 AliyunOssServiceImpl
 * 经 aliyun-sdk-oss 发出的请求 —— PUT 上传对象、GET 下载对象、GET 签名 URL（generatePresignedUrl）。
 * endpoint 为本机 IP/localhost 时 SDK 用 path-style 寻址：/{bucket}/{key}（签名 URL 另带 Expires 等查询参数）。
 * 对象存在内存中；不存在的 key 按 OSS 的方式回 404 + Error XML（Code NoSuchKey），SDK 据此抛出 OSSException。
 * 不校验签名。启动：java -jar aliyun-oss-server-stub.jar [port]，默认端口 9000。
 */
public class OssStubServer {

    private final HttpServer server;
    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();

    private OssStubServer(int port) throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(port), 0);
        this.server.createContext("/", this::handle);
    }

    /**
     * 启动服务，port 为 0 时使用空闲端口
     */
    public static OssStubServer start(int port) {
        try {
            OssStubServer stub = new OssStubServer(port);
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("oss stub server start failed on port " + port, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        OssStubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 9000);
        System.out.println("aliyun oss stub server listening on port " + stub.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            // path 已解码：/{bucket}/{key}
            String path = exchange.getRequestURI().getPath();
            int slash = path.indexOf('/', 1);
            if (slash < 0 || slash == path.length() - 1) {
                error(exchange, 400, "InvalidArgument", "bucket and object key required: " + path);
                return;
            }
            String bucket = path.substring(1, slash);
            String key = path.substring(slash + 1);
            String id = bucket + "/" + key;
            switch (exchange.getRequestMethod()) {
                case "PUT" -> {
                    byte[] body = exchange.getRequestBody().readAllBytes();
                    String type = exchange.getRequestHeaders().getFirst("Content-Type");
                    // Any bucket name is accepted without the NoSuchBucket error OSS gives, and
                    // the reply carries no ETag header.
                    objects.put(id, new StoredObject(body, type == null ? "application/octet-stream" : type));
                    exchange.sendResponseHeaders(200, -1);
                }
                case "GET" -> {
                    StoredObject object = objects.get(id);
                    if (object == null) {
                        error(exchange, 404, "NoSuchKey", "The specified key does not exist.");
                        return;
                    }
                    exchange.getResponseHeaders().set("Content-Type", object.contentType());
                    exchange.sendResponseHeaders(200, object.data().length == 0 ? -1 : object.data().length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(object.data());
                    }
                }
                // DELETE and HEAD, which OSS supports for objects, end here with 405.
                default -> error(exchange, 405, "MethodNotAllowed", "The specified method is not allowed.");
            }
        }
    }

    private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>stub</RequestId>\n  <HostId>"
                + exchange.getRequestHeaders().getFirst("Host") + "</HostId>\n</Error>\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(status, xml.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(xml);
        }
    }

    private record StoredObject(byte[] data, String contentType) {
    }
}
