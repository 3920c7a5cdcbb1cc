/*
 * Shows the user protocol as a list backed by ProtocolAdapter and passes each row tap to the
 * adapter by position; a BackClickListener handles the back button.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.unionpay.upomp.lthj.link.PluginLink;

import unnamed.BackClickListener;
import unnamed.ProtocolAdapter;

public class UserProtocalActivity
  extends ListActivity
{
  private Button backButton;
  private ProtocolAdapter protocolAdapter;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(PluginLink.getLayoutupomp_lthj_userprotocal());
    this.protocolAdapter = new ProtocolAdapter(this, this);
    setListAdapter(this.protocolAdapter);
    this.backButton = ((Button)findViewById(PluginLink.getIdupomp_lthj_mainbackbutton()));
    this.backButton.setOnClickListener(new BackClickListener(this));
  }
  
  @Override
  protected void onListItemClick(ListView list, View view, int position, long id)
  {
    // The adapter decides what a tap does; the row view and id are not used.
    this.protocolAdapter.handleItemClick(position);
  }
}
