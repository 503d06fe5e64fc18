/*
 * Wraps an HTML fragment in a full page whose viewport equals the device width, with images
 * limited to 100% width. The fragment is inserted unescaped, and a null fragment becomes the text
 * "null".
 */
package com.selvebex.ylm.xwutils;

/**
 * 把服务器返回的 html 片段包成完整页面，让图片和文字适应手机屏幕宽度。
 */
public class HtmlFormat {

    public static String getNewContent(String htmltext) {
        return "<html><head>"
                + "<meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;} body{margin:8px;word-wrap:break-word;}</style>"
                + "</head><body>"
                + htmltext
                + "</body></html>";
    }
}
