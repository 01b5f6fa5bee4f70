// Stand-in for update_app_kotlin (not served here): written from the app's calls.
package com.vector.update_app_kotlin;

/** Look of the update dialog; Java so that the app may set these as properties or with their setters. */
public class UpdateOptions {
    private int topPic;
    private int themeColor;

    public int getTopPic() { return topPic; }
    public void setTopPic(int topPic) { this.topPic = topPic; }
    public int getThemeColor() { return themeColor; }
    public void setThemeColor(int themeColor) { this.themeColor = themeColor; }
}
