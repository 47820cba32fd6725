/*
 * Holds a title string and an int image id; both fields are package-visible and have no accessors.
 */
package com.gb.lemeeting.view;

public class BottomDialogItem {
    String title;
    int imgId;
}
