/*
 * Single callback fired when the floating video window view is clicked.
 */
package com.briletix.yunwulibrary;

public interface InFloatVideoWindowListener 
{
    public void OnViewClickListener();
}
