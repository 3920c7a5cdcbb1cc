package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

public class SafeQuestionChoiceListener implements DialogInterface.OnClickListener {
	final AccountManagerActivity activity;

	public SafeQuestionChoiceListener(AccountManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Puts the chosen security question into the question field and closes the list. Item 0 is
	 * "custom question": the field is emptied and focused for the user's own question.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText questionEdit = AccountManagerActivity.getSafeQuestionEdit(activity);
		if (which == 0) {
			questionEdit.setText("");
			questionEdit.requestFocus();
		} else {
			questionEdit.setText(AccountManagerActivity.getAnswerItems(activity)[which]);
		}
		dialog.dismiss();
	}
}
