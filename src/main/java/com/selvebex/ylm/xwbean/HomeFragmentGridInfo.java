/*
 * Supplies two parallel lists for a home grid, eight icon resource ids and eight titles, where
 * index i of one belongs with index i of the other. Each call builds a new list and replaces the
 * static field, so lists returned earlier are not changed.
 */
package com.selvebex.ylm.xwbean;

import com.selvebex.ylm.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentGridInfo {
    private static List<String> titleData;
    private static List<Integer> imageData;
    public static List<Integer> getimage() {


        // Every entry is the same launcher icon, so all eight grid cells show one image.
        imageData = new ArrayList<>();


        imageData.add(R.mipmap.ic_launcher);
        imageData.add(R.mipmap.ic_launcher);
        imageData.add(R.mipmap.ic_launcher);
        imageData.add(R.mipmap.ic_launcher);
        imageData.add(R.mipmap.ic_launcher);
        imageData.add(R.mipmap.ic_launcher);
        imageData.add(R.mipmap.ic_launcher);
        imageData.add(R.mipmap.ic_launcher);


        return imageData ;
    }
    public static List<String> getTitle(){

        titleData =new ArrayList<>();

        titleData.add("动漫");
        titleData.add("节目");
        titleData.add("心理课堂");
        titleData.add("旅游");
        titleData.add("故事天地");
        titleData.add("场馆");
        titleData.add("托管");
        titleData.add("才艺班");
        return titleData ;

    }
}
