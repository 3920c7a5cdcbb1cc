package unnamed;

import com.unionpay.upomp.lthj.plugin.ui.IndexActivity;

/**
 * Held by IndexActivity as its public helper; no member of it is used.
 */
public class IndexActivityHelper {
	final IndexActivity activity;

	public IndexActivityHelper(IndexActivity activity) {
		this.activity = activity;
	}
}
