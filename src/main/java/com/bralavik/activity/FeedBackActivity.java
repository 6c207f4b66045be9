/*
 * Empty subclass; all behaviour comes from the inherited feedback activity.
 */
package com.bralavik.activity;

public class FeedBackActivity extends com.jiameng.activity.manager.FeedBackActivity {
}
