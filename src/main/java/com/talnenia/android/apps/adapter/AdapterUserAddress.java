/*
 * Backs the saved delivery-address list and binds each UserAddress to a row that can show either
 * read-only TextViews or editable EditTexts. getView inflates or reuses a row, caches its views in
 * a Holder, and then calls addData. addData puts the row back in read mode and attaches fresh
 * click handlers. Edit fills the EditTexts from the entity. Confirm runs the four validators,
 * writes the trimmed values back into that same UserAddress and saves it through
 * BusinessUserAddress. Choose and Delete both act on the static ActMyAddress.actMySendAddress
 * activity, which must be set while this adapter is in use.
 */
package com.talnenia.android.apps.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.adapter.base.AdapterBase;
import com.talnenia.android.apps.business.BusinessUserAddress;
import com.talnenia.android.apps.entity.UserAddress;
import com.talnenia.android.apps.ui.ActMyAddress;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：收货地址列表的ADAPTER
 */
public class AdapterUserAddress extends AdapterBase {
    /**
     * Performs the saves for this adapter: deleteAddresses when Delete is tapped and updateAddress
     * when an edit is confirmed.
     */
    private BusinessUserAddress mBusinessUserAddress;
    /**
     * Set once, in the constructor. It decides whether a row shows the Choose button (picking an
     * address for the caller) or the Delete button.
     */
    private boolean mIsChooesAddress;

    /**
     * Holds one row's view references so findViewById runs only once per inflated row; the Holder
     * is stored as the row's tag. Each row has both a TextView and an EditText for every field,
     * and only one of each pair is visible at a time.
     */
    class Holder {
        TextView tvName; // 姓名
        TextView tvPostCode; // 邮政编码
        TextView tvPhone; // 电话
        TextView tvAddress; // 收货地址
        Button btEdit; // 修改
        Button btDelete; // 删除
        Button btChoice; // 选择
        Button btConfirm; // 确定
        EditText etName; // 填写真实姓名
        EditText etPostalCode; // 填写邮政编码
        EditText etPhone; // 填写电话。
        EditText etAddress; // 填写送货地址
    }

    /**
     * The list must contain UserAddress objects, because addData casts each element. Passing null
     * for isChoiceAddress throws a NullPointerException when it is unboxed into the boolean field.
     */
    public AdapterUserAddress(Context context, List list, Boolean isChoiceAddress) {
        super(context, list);
        mBusinessUserAddress = new BusinessUserAddress(context);

        mIsChooesAddress = isChoiceAddress;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // Holder built; otherwise the Holder is taken from the reused row's tag.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.view_send_address_list_item, null);
            holder = new Holder();
            holder.tvName = (TextView) convertView.findViewById(R.id.send_address_list_item_name);
            holder.tvPostCode = (TextView) convertView.findViewById(R.id.send_address_list_item_postal_code);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.send_address_list_item_phone);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.send_address_list_item_address);
            holder.btEdit = (Button) convertView.findViewById(R.id.send_address_list_item_edit);
            holder.btDelete = (Button) convertView.findViewById(R.id.send_address_list_item_delete);
            holder.btChoice = (Button) convertView.findViewById(R.id.send_address_list_item_choice);
            holder.btConfirm = (Button) convertView.findViewById(R.id.send_address_list_item_confirm);
            holder.etName = (EditText) convertView.findViewById(R.id.send_address_list_item_name_edit);
            holder.etPostalCode = (EditText) convertView.findViewById(R.id.send_address_list_item_postal_code_edit);
            holder.etPhone = (EditText) convertView.findViewById(R.id.send_address_list_item_phone_edit);
            holder.etAddress = (EditText) convertView.findViewById(R.id.send_address_list_item_address_edit);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Runs for both new and recycled rows, so everything left on a reused row by its previous
        // position is overwritten here.
        addData(holder, position);

        return convertView;
    }

    /**
     * 描述：为ListView 加载数据
     * 
     * @param holder
     * @param position
     */
    private void addData(final Holder holder, int position) {
        // The address object is taken from the adapter's own list, so the edits made in
        // editOnClick change the object that later binds display.
        final UserAddress address = (UserAddress) getList().get(position);
        // The "" + concatenation converts each field to text; a null field is shown as the text
        // "null". The numeric postal code is shown with its six digits, leading zeros included.
        holder.tvName.setText("" + address.getName());
        holder.tvPostCode.setText(String.format("%06d", address.getPostalCode()));
        holder.tvPhone.setText("" + address.getPhone());
        holder.tvAddress.setText("" + address.getAddress());
        // Each bind forces read mode because a recycled row may have been left in edit mode. Any
        // unconfirmed text in its EditTexts is then hidden and is replaced the next time Edit is
        // tapped.
        holder.btEdit.setVisibility(View.VISIBLE);
        holder.btConfirm.setVisibility(View.GONE);
        holder.tvName.setVisibility(View.VISIBLE);
        holder.tvPostCode.setVisibility(View.VISIBLE);
        holder.tvPhone.setVisibility(View.VISIBLE);
        holder.tvAddress.setVisibility(View.VISIBLE);
        holder.etName.setVisibility(View.GONE);
        holder.etPostalCode.setVisibility(View.GONE);
        holder.etPhone.setVisibility(View.GONE);
        holder.etAddress.setVisibility(View.GONE);
        // The Choose and Delete buttons are only ever made visible here, never hidden. This works because the mode
        // cannot change after construction.
        if (mIsChooesAddress) {// 当前为选择地址页面 选择按钮显示
            holder.btChoice.setVisibility(View.VISIBLE);
        } else {
            holder.btDelete.setVisibility(View.VISIBLE);// 当前地址删除按钮显示
        }

        // The listeners are replaced on every bind and capture this bind's holder and address. A
        // recycled row's buttons therefore act on the address it now shows.
        holder.btEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editOnClick(holder, address, true);
            }
        });
        holder.btConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editOnClick(holder, address, false);
            }
        });

        holder.btDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The adapter's list is not changed here; the row disappears only when the
                // activity's addData reloads the addresses. A null actMySendAddress would throw at
                // the next line.
                mBusinessUserAddress.deleteAddresses(address);
                ActMyAddress.actMySendAddress.addData();// 重新加载地址
            }
        });

        holder.btChoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("UserAddress", address);
                // The calling screen receives result code 1041, with the chosen address under the
                // extra key "UserAddress", and this screen then closes.
                ActMyAddress.actMySendAddress.setResult(1041, intent);
                ActMyAddress.actMySendAddress.finish();
            }
        });
    }

    /**
     * 描述：编辑按钮的单击事件
     */
    public void editOnClick(Holder holder, UserAddress userAddress, boolean edit) {
        // A true edit switches to edit mode and fills the fields from the entity, not from the
        // TextViews. A false edit is Confirm: it saves only if checkAll passes, and otherwise
        // leaves the row in edit mode with an error shown on the field that failed.
        if (edit) {
            holder.btEdit.setVisibility(View.GONE);// 点击之后隐藏
            holder.btConfirm.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.GONE);// 点击之后将TextView隐藏
            holder.tvPostCode.setVisibility(View.GONE);
            holder.tvPhone.setVisibility(View.GONE);
            holder.tvAddress.setVisibility(View.GONE);
            holder.etName.setVisibility(View.VISIBLE);// EditText显示
            holder.etPostalCode.setVisibility(View.VISIBLE);
            holder.etPhone.setVisibility(View.VISIBLE);
            holder.etAddress.setVisibility(View.VISIBLE);
            holder.etName.setText("" + userAddress.getName());
            holder.etPostalCode.setText(String.format("%06d", userAddress.getPostalCode()));
            holder.etPhone.setText("" + userAddress.getPhone());
            holder.etAddress.setText("" + userAddress.getAddress());
        } else {
            if (checkAll(holder)) {
                holder.btConfirm.setVisibility(View.GONE);// 点击之后隐藏
                // The values are trimmed before they are shown and stored, so "  Main St " is
                // saved as "Main St".
                String name = holder.etName.getText().toString().trim();
                String postalCode = holder.etPostalCode.getText().toString().trim();
                String phone = holder.etPhone.getText().toString().trim();
                String address = holder.etAddress.getText().toString().trim();
                holder.etName.setVisibility(View.GONE);// 点击之后将EditText隐藏
                holder.etPostalCode.setVisibility(View.GONE);
                holder.etPhone.setVisibility(View.GONE);
                holder.etAddress.setVisibility(View.GONE);
                holder.tvName.setVisibility(View.VISIBLE);// 点击之后将TextView显示
                holder.tvPostCode.setVisibility(View.VISIBLE);
                holder.tvPhone.setVisibility(View.VISIBLE);
                holder.tvAddress.setVisibility(View.VISIBLE);
                holder.tvName.setText(name);
                // Shows the typed six-digit text as entered, for example "010000". This matches
                // the %06d formatting used when the row is bound again.
                holder.tvPostCode.setText(postalCode);
                holder.tvPhone.setText(phone);
                holder.tvAddress.setText(address);
                holder.btEdit.setVisibility(View.VISIBLE);

                // Changes the UserAddress held in the adapter's list in place, then saves it.
                userAddress.setName(name);
                userAddress.setPhone(phone);
                userAddress.setAddress(address);
                // Cannot throw, because checkPostalCode has already required exactly six digits.
                // "010000" is stored as 10000 and shown again with six digits.
                userAddress.setPostalCode(Integer.parseInt(postalCode));
                mBusinessUserAddress.updateAddress(userAddress);
            }
        }
    }

    /**
     * 描述：检查输入的合法性
     */
    boolean checkAll(Holder holder) {
        boolean error = false;
        // The && chain stops at the first check that fails, so only that field gets an error
        // marker. For example, a bad postal code stops the chain, so checkPhone and
        // checkConsigneeAddress never run. The result is true only when all four checks pass,
        // despite the variable's name.
        error = checkUserName(holder) && checkPostalCode(holder) && checkPhone(holder) && checkConsigneeAddress(holder);
        return error;
    }

    /**
     * 描述：检查姓名 合法性
     */
    private boolean checkUserName(Holder holder) {
        // Here and in the other checks, the variable named error ends up true only when the input
        // is valid.
        boolean error = false;
        // Matches 2 to 5 CJK characters in U+4E00 to U+9FA5, optionally followed by more such
        // groups joined by "·". matches() is used, so the whole text must match.
        Pattern userNamePattern = Pattern.compile("[\u4e00-\u9fa5]{2,5}(?:·[\u4e00-\u9fa5]{2,5})*");
        CharSequence cs = holder.etName.getText();
        if (null != cs) {
            // The blank test trims the text, but the pattern below is matched against the
            // untrimmed text. A name with a leading or trailing space therefore gets the format
            // error rather than the empty-field error.
            if (holder.etName.getText().toString().trim().equals("")) {
                holder.etName.setError(getContext().getString(R.string.send_address_name_empty));
            } else {
                Matcher m = userNamePattern.matcher(cs);
                if (m.matches()) {
                    error = true;
                } else {
                    holder.etName.setError(getContext().getString(R.string.send_address_name_err));
                }
            }
        } else {
            holder.etName.setError(getContext().getString(R.string.send_address_name_empty));
        }
        return error;
    }

    /**
     * 描述：检查收货邮编的 合法性
     */
    private boolean checkPostalCode(Holder holder) {
        boolean error = false;
        // The anchors make find() act as a whole-text match, so "12345", "1234567" and "123 456"
        // are all rejected. Because Java's \d matches only the ASCII digits 0-9 by default, the
        // later Integer.parseInt always succeeds.
        Pattern postalCodePattern = Pattern.compile("^\\d{6}$");
        CharSequence cs = holder.etPostalCode.getText();
        if (null != cs) {
            if (holder.etPostalCode.getText().toString().trim().equals("")) {
                holder.etPostalCode.setError(getContext().getString(R.string.send_address_postal_code_empty));
            } else {
                Matcher m = postalCodePattern.matcher(cs);
                if (m.find()) {
                    error = true;
                } else {
                    holder.etPostalCode.setError(getContext().getString(R.string.send_address_postal_code_err));
                }
            }
        } else {
            holder.etPostalCode.setError(getContext().getString(R.string.send_address_postal_code_empty));
        }
        return error;
    }

    /**
     * 描述：检查联系电话的 合法性
     */
    private boolean checkPhone(Holder holder) {
        boolean error = false;
        // Requires exactly eleven ASCII digits: a ten-digit entry, or one with spaces or a leading
        // "+", gets the format error.
        Pattern phonePattern = Pattern.compile("^(\\d{11})$");
        CharSequence cs = holder.etPhone.getText();
        if (null != cs) {
            if (holder.etPhone.getText().toString().trim().equals("")) {
                holder.etPhone.setError(getContext().getString(R.string.send_address_phone_empty));
            } else {
                Matcher m = phonePattern.matcher(cs);
                if (m.find()) {
                    error = true;
                } else {
                    holder.etPhone.setError(getContext().getString(R.string.send_address_phone_err));
                }
            }
        } else {
            holder.etPhone.setError(getContext().getString(R.string.send_address_phone_empty));
        }
        return error;
    }

    /**
     * 描述：检查收货地址的 合法性
     */
    private boolean checkConsigneeAddress(Holder holder) {
        // Only blankness is checked; any non-blank text is accepted as is.
        boolean error = false;
        CharSequence ca = holder.etAddress.getText();
        if (null != ca) {
            if (holder.etAddress.getText().toString().trim().equals("")) {
                holder.etAddress.setError(getContext().getString(R.string.send_address_add_empty));
            } else {
                error = true;
            }
        } else {
            holder.etAddress.setError(getContext().getString(R.string.send_address_add_empty));
        }
        return error;
    }
}
