/*
 * Lists Resp8301103 users as item_users rows showing photo, name, sex and age, and can add a
 * checkbox for picking users. Tapping a row opens MyUserCenterActivity for that user's cust_id.
 * When selectable is true, every row but position 0 shows a checkbox. Toggling it adds or removes
 * the user in selectedUsers and passes the new count to the hosting SportsApplicationUserActivity,
 * and getSelectedUsers hands that list to the caller.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.my.MyUserCenterActivity;
import com.evmetix.qsports.activity.sportsclub.SportsApplicationUserActivity;
import com.evmetix.qsports.entities.Resp8301103;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.widget.RoundedRectImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is itself the listener of every row's checkbox and finds the user through the
 * position kept in the checkbox tag.
 */
public class UserSelectAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener{
    private List<Resp8301103>  users;
    Context context;
    /**
     * Only the three-argument constructor sets this; with the two-argument one no checkbox is
     * shown.
     */
    private boolean selectable;
    /**
     * Selection survives scrolling because it lives here rather than in the recycled checkboxes,
     * and rows restore their check state from it.
     */
    private List<Resp8301103> selectedUsers = new ArrayList<Resp8301103>();
    public UserSelectAdapter(Context context, List<Resp8301103> users) {
        this.users = users;
        this.context = context;
    }

    public UserSelectAdapter(Context context, List<Resp8301103> users,boolean selectable) {
        this.users = users;
        this.context = context;
        this.selectable=selectable;
    }
    
    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // With an empty users list nothing is bound and convertView is returned as given.
        if (users.size() != 0) {

            final Resp8301103 resp = users.get(position);
            UserViewHolder holder;
            if (convertView == null) {
               holder = new UserViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_users, parent,false);
                holder.nameText=(TextView)convertView.findViewById(2131101182);
                holder.photo=(RoundedRectImageView)convertView.findViewById(2131101181);
                holder.genderIcon=(ImageView) convertView.findViewById(R.id.ib_sex);
                holder.ageText = (TextView) convertView.findViewById(R.id.tv_age);
                holder.genderBackground=(LinearLayout)convertView.findViewById(R.id.ll_gender);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (UserViewHolder) convertView.getTag();
            }
            // Visibility is chosen for every bind, so recycled rows match their position.
            if(!selectable||position==0){
                holder.checkBox.setVisibility(View.GONE);
            }else{
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            
            holder.nameText.setText(resp.getName());
            // Sex code "1" picks the male icon and background; any other value picks the female
            // ones.
            if("1".equals(resp.getSex())){
                holder.genderIcon.setImageResource(R.drawable.ic_male);
                holder.genderBackground.setBackgroundResource(R.drawable.bg_texxt_one1);
            }else{
                holder.genderIcon.setImageResource(R.drawable.ic_female);
                holder.genderBackground.setBackgroundResource(R.drawable.bg_texxt_one);
            }
            
            // A null or empty photokey shows the fmd_fm_0 placeholder instead.
            if(resp.getPhotokey()!=null&&!resp.getPhotokey().equals("")){
                AppUtils.loadImageDefault(resp.getPhotokey(), holder.photo,1);         
            }else{
                holder.photo.setImageResource(R.drawable.fmd_fm_0);
            }
            // The listener is detached while the tag and check state are set for this user.
            holder.checkBox.setOnCheckedChangeListener(null);
            // Without the detach above, setChecked on a recycled box would call onCheckedChanged
            // and add or remove this user as if tapped.
            holder.checkBox.setTag(position);           
            // contains compares with the entries' equals, so the same object or an equal one
            // counts as selected.
            holder.checkBox.setChecked(selectedUsers.contains(resp));
            holder.checkBox.setOnCheckedChangeListener(this);
            
            // A new click listener per bind captures this row's user, so recycled rows open the
            // right profile.
            convertView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,MyUserCenterActivity.class);
                    intent.putExtra("cust_id", resp.getCust_id());
                    context.startActivity(intent);
                }
            });
            holder.ageText.setText(resp.getAge());
        }
        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs only on user taps, since binding detaches the listener; the context must be a
        // SportsApplicationUserActivity for the count update that follows.
        int position = (Integer) buttonView.getTag();
        if(isChecked){
            // Checking appends the user, and unchecking removes the first equal entry.
            selectedUsers.add(users.get(position));
        }else{
            selectedUsers.remove(users.get(position));
        }
        ((SportsApplicationUserActivity)context).setCountText(selectedUsers.size());
    }

    /**
     * Returns the adapter's own list, not a copy, so later taps keep changing what the caller
     * holds.
     */
    public List<Resp8301103> getSelectedUsers(){
        return this.selectedUsers;
    }
}
