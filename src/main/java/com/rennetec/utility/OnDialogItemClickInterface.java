package com.rennetec.utility;

/**
 * Told which row of an AppUtils.setupListingDialog list was tapped.
 */
public interface OnDialogItemClickInterface {

    void onItemClicked(int position);
}
