// Stand-in for AlertView's OnItemClickListener (com.bigkoo.alertview): told which button was
// chosen (AlertView.CANCELPOSITION for cancel).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
