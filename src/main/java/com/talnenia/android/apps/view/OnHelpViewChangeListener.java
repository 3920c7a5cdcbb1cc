/*
 * Single-method callback, OnViewChange, that receives an int identifying a view.
 */
package com.talnenia.android.apps.view;

 public interface OnHelpViewChangeListener {
         
        public void OnViewChange(int view);
}
