/*
 * Collects one contestant: the OK button checks three required fields, then savePerson rejects an
 * ID number already in the passed list, packs the fields into a map and turns it into a
 * CompetitonPresonInfo with a JSON round trip through Gson. The result goes back under extra
 * person with RESULT_OK; leaving with Back sets no result, so the caller gets RESULT_CANCELED.
 */
package com.evmetix.qsports.activity.games;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.CompetitonPresonInfo;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 填写一位参赛人，以 person 返回；persion 为已添加的参赛人，同一证件号不能重复添加
 */
public class CompetitionInputInfoActivity extends BaseActivity {

	private EditText nameEdit, birthdayEdit, phoneEdit, idNumberEdit, contactNameEdit,
			contactPhoneEdit, clothesEdit, addressEdit, remarkEdit;
	private RadioGroup genderGroup;
	private List<CompetitonPresonInfo> persons;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_competition_contestant_info);
		setTitleText("参赛人信息");
		// May be absent, in which case the duplicate check is skipped.
		persons = (List<CompetitonPresonInfo>) getIntent().getSerializableExtra("persion");
		nameEdit = (EditText) findViewById(R.id.competition_contestant_info_name);
		genderGroup = (RadioGroup) findViewById(R.id.competition_contestant_info_gender);
		birthdayEdit = (EditText) findViewById(R.id.competition_contestant_info_birthday);
		phoneEdit = (EditText) findViewById(R.id.competition_contestant_info_phone);
		idNumberEdit = (EditText) findViewById(R.id.competition_contestant_info_certificate_number);
		contactNameEdit = (EditText) findViewById(R.id.competition_contestant_info_emergency_name);
		contactPhoneEdit = (EditText) findViewById(R.id.competition_contestant_info_emergency_phone);
		clothesEdit = (EditText) findViewById(R.id.competition_contestant_info_cloth);
		addressEdit = (EditText) findViewById(R.id.competition_contestant_info_address);
		remarkEdit = (EditText) findViewById(R.id.competition_contestant_remark);
		findViewById(R.id.competition_contestant_ok_bnt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// && stops at the first failing check, so at most one message appears: name first,
				// then phone, then ID number.
				if (validateNotEmpty(nameEdit, "请输入姓名")
						&& validateNotEmpty(phoneEdit, "请输入手机号码")
						&& validateNotEmpty(idNumberEdit, "请输入身份证号码")) {
					savePerson();
				}
			}
		});
	}

	final void savePerson() {
		// Compared untrimmed and case-sensitively, so an ID with an extra space or different
		// letter case counts as a new contestant.
		String idNumber = idNumberEdit.getText().toString();
		if (persons != null) {
			for (CompetitonPresonInfo p : persons) {
				if (idNumber.equals(p.getIdnumber())) {
					UiUtil2.showToast(this, "该参赛人已添加");
					return;
				}
			}
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", nameEdit.getText().toString());
		// 2 only when the female button is checked; a male choice or no choice both give 1.
		map.put("gener", genderGroup.getCheckedRadioButtonId() == R.id.competition_contestant_info_gender_female ? "2" : "1");
		map.put("birthday", birthdayEdit.getText().toString());
		map.put("phone", phoneEdit.getText().toString());
		// 证件类型：1 身份证
		map.put("idtype", "1");
		map.put("idnumber", idNumber);
		map.put("contact_name", contactNameEdit.getText().toString());
		map.put("contact_phone", contactPhoneEdit.getText().toString());
		map.put("clothes_size", clothesEdit.getText().toString());
		map.put("address", addressEdit.getText().toString());
		map.put("remark", remarkEdit.getText().toString());
		// Gson matches the map keys to the entity's fields by name, so a key with no matching
		// field is dropped silently.
		CompetitonPresonInfo person = new Gson().fromJson(AppUtils.toJsonObject(map).toString(), CompetitonPresonInfo.class);
		Intent data = new Intent();
		data.putExtra("person", person);
		setResult(RESULT_OK, data);
		finish();
	}
}
