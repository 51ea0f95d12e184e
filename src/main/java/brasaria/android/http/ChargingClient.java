package brasaria.android.http;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;

import crypto.DesCrypto;
import logging.Logger;

public class ChargingClient {

    private HttpRequest request;
    private final int maxRetries = 3;
    private int attempts = 0;
    private int initialTries = 1;

    public ChargingClient(String host) {
        request = new HttpRequest("");
        if (host != null) {
            request.setHostOverride(host, 80);
        }
    }

    private void resetRequest(String url, String referer) {
        attempts = 0;
        if (url != null) {
            request.setUrl(url);
        }
    }

    private boolean shouldStop() {
        if (attempts >= maxRetries) {
            return true;
        }
        boolean result;
        if (getLastStatus() != null) {
            result = getLastStatus()[0].equals("200")
                    && getLastStatus()[1].indexOf("OK") > -1;

            if (getLastStatus()[0].equals("204")) {
                return true;
            }
        } else {
            return false;
        }

        return result;
    }

    private boolean isSuccess() {
        boolean result = true;

        if (getLastStatus() != null) {
            result = getLastStatus()[0].equals("200")
                    && getLastStatus()[1].indexOf("OK") > -1;

            if (getLastStatus()[0].equals("204")) {
                return true;
            }
        } else {
            return false;
        }

        return result;
    }

    /**
     * 查询支付结果
     * 
     * @param url
     *            请求服务器的地址
     * @return 服务器返回的结果
     */
    public String queryChargeResult(String url, String referer) {
        String res = "";
        byte[] resData = null;
        if (url == null || url.equals("")) {
            return res;
        }
        Logger.log("info", "Query_Charging_result Url == " + url);
        request.setUrl(url);
        request.reset();
        request.setHeader("isJFClient", "1");

        request.setHeader("HClient", referer);
        try {
            resData = request.send();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resData != null) {
            try {
                res = new String(resData, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (res != null) {
            Logger.log("info", "**************************支付查询结果*************************");
            Logger.log("info", res);
            Logger.log("info", "**************************************************************");
        }
        return res;
    }

    /**
     * 发送接受息到服务器
     * 
     * @param url
     *            服务器地址
     * @param ua
     *            本机的UA
     */
    public String sendResult(String url, String ua, String referer) {
        String res = "";
        byte[] resData = null;
        if (url != null) {
            resetRequest(url, null);
            request.reset();
            request.setHeader("isJFClient", "1");
            if (referer != null) {
                request.setHeader("HClient", referer);
            }
            if (ua != null) {
                request.setHeader("User-Agent", ua);
            } else {
                request.setHeader("User-Agent",
                        "Nokia7370/SymbianOS/9.1 Series60/3.0 UNTRUSTED/1.0");
            }
            request.setHeader("Accept", "*/*");
            while (!shouldStop()) {
                attempts++;
                try {
                    resData = request.send();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    Logger.log("exception", "Exception ex == " + e);
                }
            }
            if (resData != null) {
                try {
                    res = new String(resData, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            Logger.log("info", "::::::::::::::::Send_Result res start:::::::::::::::");
            Logger.log("info", "" + res);
            Logger.log("info", "::::::::::::::::Send_Result res end:::::::::::::::");

        } else {
            Logger.log("info", "Send_Result url is null");
        }

        return res;
    }

    /**
     * 上报数据
     * 
     * @param url
     *            上报数据的地址
     * @param obuffer
     *            数据
     */
    public String uploadData(String url, String obuffer, String referer,
            boolean isEncode) {
        byte[] resData = null;
        String res = "";
        if (url == null || url.equals("")) {
            return res;
        }
        Logger.log("info", "UploadData Url == " + url);
        String buffer = "";
        if (isEncode) {
            buffer = DesCrypto.encryptDes(obuffer, "ENCRYPTION_KEY_PLACEHOLDER");
        }

        request.setUrl(url);
        if (isEncode) {
            request.setPostBody(buffer.getBytes());
        } else {

            request.setPostBody(obuffer.getBytes());
        }
        request.setHeader("isJFClient", "1");
        request.setHeader("HClient", referer);
        request.setHeader("Content-Type", "text/plain");
        try {
            resData = request.send();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resData != null) {
            try {
                res = new String(resData, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (res != null) {
            Logger.log("info", "**************************上传数据结果*************************");
            Logger.log("info", res);
            Logger.log("info", "**************************************************************");
        }

        return res;
    }

    /**
     * 取得指令
     * 
     * @param url
     *            取指令的地址
     * @param buffer
     *            数据
     */
    public String getProtocol(String url, String referer, byte[] buffer) {
        byte[] resData = null;
        String res = null;
        if (url == null || url.equals("")) {
            Logger.log("info", "Get_Protocol url is null");
            return res;
        }
        resetRequest(url, null);
        request.setPostBody(buffer);
        request.setHeader("isJFClient", "1");
        request.setHeader("HClient", referer);
        request.setHeader("Content-Type", "application/x-www-form-urlencoded");
        while (!shouldStop()) {
            attempts++;
            try {
                resData = request.send();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Logger.log("exception", "Exception ex == " + e);
            }
        }
        if (isSuccess()) {
            if (resData != null) {
                try {
                    res = new String(resData, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            Logger.log("info", "::::::::::::::::Get_Protocol res start:::::::::::::::");
            Logger.log("info", "" + res);
            Logger.log("info", "::::::::::::::::Get_Protocol res end:::::::::::::::::");

            return res;
        }
        return res;
    }

    public String[] getLastStatus() {
        return request.getStatus();
    }
}
