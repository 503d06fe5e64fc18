/*
 * Holds the shared server address that every request URL starts with.
 */
package com.selvebex.ylm.xwrequest;

public class BaseRequest {
     public static String UrlBase = "https://www.server.example:8881/";
}
