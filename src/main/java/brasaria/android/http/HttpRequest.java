package brasaria.android.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import logging.Logger;
import brasaria.android.charging.ChargeHelper;

public class HttpRequest {

    private Socket socket;
    private String referer;
    private String originalUrl;
    private String basePath;
    private boolean hostOverride;
    private String method = "GET";
    private String hostName;

    public Hashtable headers;
    private String requestPath;
    public Hashtable responseHeaders;
    private boolean keepAlive = true;
    private String host;
    private int port;
    private int downK = -1;
    private int timeout = 0;
    private byte[] postBody = null;

    private String[] status = null;

    private int parseStatusCode(Vector resData) {
        String status = "404";
        if (resData != null && resData.size() >= 1) {
            String line = (String) resData.elementAt(0);
            String[] data = line.split(" ");
            status = data[1];
        }
        return Integer.parseInt(status);
    }

    private void parseUrl(String url) {
        url = url.replaceAll("&amp;", "&");
        if (url.toUpperCase().startsWith("HTTP://")) {
            url = url.substring(7);
        }
        if (url.indexOf("/") > -1) {
            basePath = url.substring(0, url.lastIndexOf("/"));
        } else
            basePath = "";
        Logger.log("info", "init :: Urlpath  ==  " + basePath);
        int slash = url.indexOf("/");
        if (slash <= 0) {
            slash = url.length();
        }
        host = url.substring(0, slash);
        Logger.log("info", "init :: Host  ==  " + host);
        if (!hostOverride) {
            hostName = host;
            port = 80;
            if (host.indexOf(":") > -1) {
                hostName = host.substring(0, host.indexOf(":"));
                port = Integer.parseInt(host.substring(host.indexOf(":") + 1));
            }
        }

        requestPath = url.substring(slash);
        Logger.log("info", "init :: URL == " + requestPath);
        if (headers == null) {
            headers = new Hashtable();
        }
        if (referer != null) {
            referer = referer.replaceAll("&amp;", "&");
            Logger.log("info", "init :: Referer == " + referer);
            headers.put("Referer", referer);
        }
        headers.put("Host", host);
    }

    public HttpRequest(String url) {

        parseUrl(url);
    }

    private String[] parseStatusLine(Vector resData) {
        String[] result = new String[2];
        if (resData != null && resData.size() >= 1) {
            String line = (String) resData.elementAt(0);
            String[] data = line.split(" ");
            result[0] = data[1];
            result[1] = data[2];

            Logger.log("info",
                    "//////////////////get httpstate start/////////////////");
            Logger.log("info", "HttpState 0 === " + result[0]);
            Logger.log("info", "HttpState 1 === " + result[1]);
            Logger.log("info",
                    "//////////////////get httpstate end/////////////////");

        } else {
            result[0] = "404";
            result[1] = null;
        }
        return result;
    }

    private void parseResponseHeaders(Vector resData) {
        responseHeaders = new Hashtable();
        int i = 1;
        boolean setCookie = false;
        Logger.log("info",
                "////////////////////setRepHeader is start///////////////");
        Logger.log("info", (String) resData.elementAt(0));
        for (i = 1; i < resData.size(); i++) {
            String line = (String) resData.elementAt(i);
            Logger.log("info", line);
            int index1 = line.indexOf(": ");
            if (index1 > -1) {
                String name = line.substring(0, index1).toUpperCase();
                String value = line.substring(index1 + ":".length() + 1);
                responseHeaders.put(name, value);

                if (name.equals("Set-Cookie".toUpperCase())) {
                    headers.put("Cookie", value);

                    Logger.log("info2", "Set-Cookie put");
                    setCookie = true;
                }
            }
        }
        if (!setCookie) {
            headers.remove("Cookie");

            Logger.log("info2", "Set-Cookie remove");
        }
        Logger.log("info",
                "///////////////////setRepHeader is end//////////////////");
    }

    public void reset() {
        postBody = null;
        method = "GET";
    }

    public void setUrl(String url) {
        status = null;
        timeout = 0;
        downK = -1;
        originalUrl = url;
        parseUrl(url);
    }

    public void setHostOverride(String name, int port) {
        this.port = port;
        this.hostName = name;
        hostOverride = true;
    }

    public void setHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setPostBody(byte[] postBody) {
        this.postBody = postBody;
        method = "POST";
    }

    public String buildRequestHeader() {
        if (hostOverride) {
            setHeader("X-Online-Host", host);
        }
        StringBuffer header = new StringBuffer(method).append(' ')
                .append(requestPath).append(" HTTP/1.0").append("\r\n");
        Enumeration keys = headers.keys();
        while (keys.hasMoreElements()) {
            String name = (String) keys.nextElement();
            String value = (String) headers.get(name);
            header.append(name).append(": ").append(value).append("\r\n");
        }
        if (postBody != null) {
            header.append("Content-length").append(": ")
                    .append(postBody.length).append("\r\n");
        } else {
            header.append("Content-length").append(": ").append(0)
                    .append("\r\n");
        }
        header.append("\r\n");

        String str = header.toString();

        Logger.log("info", "//////////////////set header start///////////////////");
        Logger.log("info", str);
        Logger.log("info", "//////////////////set header end///////////////////");

        return str;
    }

    public void closeSocket() {
        if (!socket.isClosed()) {
            try {
                socket.close();
            } catch (IOException e) {
            }

        }
    }

    public byte[] send() throws IOException {
        byte[] responseData = null;

        Vector line = new Vector();
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        socket = new Socket();

        socket.setTcpNoDelay(true);
        socket.setSoTimeout(30000);
        socket.connect(new InetSocketAddress(this.hostName, this.port), 30000);

        InputStream iStream = socket.getInputStream();
        OutputStream oStream = socket.getOutputStream();

        byte[] headerData = buildRequestHeader().getBytes();
        oStream.write(headerData, 0, headerData.length);

        if (postBody != null) {
            oStream.write(postBody, 0, postBody.length);
        }
        oStream.flush();

        StringBuffer ds = new StringBuffer();
        int ch = -1;
        boolean state = true;

        long downLoadTime = System.currentTimeMillis();

        Logger.log("info", "isdownK == " + downK);
        Logger.log("info", "Time == " + timeout);

        if (downK > 0 && timeout > 0) {
            downK = -1;
        } else {
            state = true;
        }
        int iss = 0;
        // read the status line and headers up to the first empty line
        while (state && (iss = iStream.read()) > -1) {
            ch = iss;
            if (ch == 13) {
                continue;
            } else if (ch == 10) {
                if (ds.toString().equals("")) {
                    state = false;

                    parseResponseHeaders(line);

                } else {
                    state = true;

                    line.addElement(ds.toString());
                    ds = new StringBuffer();
                }
            } else {
                ds.append((char) ch);
            }
        }
        status = parseStatusLine(line);
        if (parseStatusCode(line) == 301 || parseStatusCode(line) == 302) {
            parseUrl((String) responseHeaders.get("LOCATION"));
            Logger.log("info", "302 moved");
            responseData = send();
        } else {
            String len = (String) responseHeaders.get("Content-Length"
                    .toUpperCase());
            Logger.log("info", "Content-Length == " + len);
            if (len != null && ChargeHelper.isNumeric(len)) {
                int ilen = Integer.parseInt(len);
                while (bStream.size() < ilen && (iss = iStream.read()) > -1) {
                    if (downK == 0 && timeout == 0) {
                        break;
                    }
                    if (downK == 0 && timeout > 0) {
                        // wait until the timeout has elapsed
                        while ((System.currentTimeMillis() - downLoadTime) < timeout * 1000) {

                        }
                        break;
                    }
                    if ((timeout > 0 && (System.currentTimeMillis() - downLoadTime) > timeout * 1000) || !keepAlive || (keepAlive
                            && 0 > downK && downK > 0)) {
                        break;
                    }
                    if (iss == 0) {
                        Logger.log("info", "iss == " + iss);
                    }
                    bStream.write(iss);
                }
            } else {
                while ((iss = iStream.read()) > -1) {
                    if (downK == 0 && timeout == 0) {
                        break;
                    }
                    if (downK == 0 && timeout > 0) {
                        // wait until the timeout has elapsed
                        while ((System.currentTimeMillis() - downLoadTime) < timeout * 1000) {
                        }
                        break;
                    }
                    if ((timeout > 0 && (System.currentTimeMillis() - downLoadTime) > timeout * 1000) || !keepAlive || (keepAlive
                            && 0 > downK && downK > 0)) {
                        break;
                    }
                    if (iss == 0) {
                        Logger.log("info", "iss == " + iss);
                    }
                    bStream.write(iss);
                }
            }
        }

        oStream.close();
        iStream.close();
        closeSocket();

        if (bStream.size() > 0) {
            responseData = bStream.toByteArray();
        }
        bStream.close();
        referer = originalUrl;
        return responseData;
    }

    public String[] getStatus() {
        return status;
    }
}
