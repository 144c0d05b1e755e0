package com.brarofen.nim.activity;

/**
 * The official announcements in the LeYuan app.
 */
public class NimLyArticleActivity extends NimArticleActivity {
}
