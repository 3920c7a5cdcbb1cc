package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local store of CardInfo records, numbered from 1 in the order they are saved.
 */
public class CardLoader {
	private final SharedPreferences store;

	public CardLoader(Context context) {
		store = context.getSharedPreferences("upomp_lthj_card", Context.MODE_PRIVATE);
	}

	/** The record, or null when there is none under that number. */
	public CardInfo loadCard(int id) {
		if (id < 1 || id > store.getInt("count", 0)) {
			return null;
		}
		CardInfo card = new CardInfo();
		card.id = id;
		card.setData(store.getString(id + ".data", null));
		card.setValue(store.getString(id + ".value", null));
		return card;
	}

	/** Adds the card as a new record. */
	public void saveCard(CardInfo card) {
		card.id = store.getInt("count", 0) + 1;
		write(card, store.edit().putInt("count", card.id));
	}

	public void updateCard(CardInfo card) {
		write(card, store.edit());
	}

	private static void write(CardInfo card, SharedPreferences.Editor editor) {
		editor.putString(card.id + ".data", card.getData());
		editor.putString(card.id + ".value", card.getValue());
		editor.commit();
	}
}
