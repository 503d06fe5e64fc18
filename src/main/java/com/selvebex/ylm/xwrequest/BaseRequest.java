package com.selvebex.ylm.xwrequest;

public class BaseRequest {
     public static String UrlBase = "http://www.server.example:8881/";
}
