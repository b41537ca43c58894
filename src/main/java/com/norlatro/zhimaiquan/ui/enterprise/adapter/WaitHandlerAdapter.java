/*
 * Binds DeliveryResumeModel items to rows of a recyclable list. getView inflates the row layout
 * only when no recycled row is given, caches its child views in a ViewHolder kept as the view's
 * tag, and then hands both to initData to fill every view from the item at that position. The type
 * set through setType is shared state read on each bind. It picks the icon set, whether the new
 * tip is forced off, and which branch shows the verify code row and the status text. Clicks on the
 * verify code row are passed to the host activity with the row's position.
 */
package com.norlatro.zhimaiquan.ui.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.DeliveryResumeModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.enterprise.DeliveryListActivity;
import com.norlatro.zhimaiquan.ui.enterprise.WaitHandlerActivity;
import com.norlatro.zhimaiquan.ui.view.RoundnessImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

public class WaitHandlerAdapter extends AbsListAdapter<DeliveryResumeModel> {

	public WaitHandlerAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Only stored here; rows already on screen show the new type only when getView next binds
	 * them.
	 */
	public void setType(int type) {
		this.type = type;
	}

	// List kind (0-3); decides icons, the verify code row and the status text
	private int type;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Null means there is no recycled row. A recycled row's tag is the ViewHolder set in this
		// branch, so every row passes through it once.
		if (convertView == null) {
			// Inflated without a parent, so the parent's layout parameters are not applied to the
			// row root.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.wait_handler_item, null);
			holder = new ViewHolder();
			initView(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs for new and recycled rows alike. Recycled views keep their earlier state, so
		// initData must reset every view it changes in each branch.
		initData(holder, position);
		return convertView;
	}

	/**
	 * Finds each child view once per inflated row, so later binds skip findViewById.
	 */
	private void initView(View convertView, ViewHolder holder) {
		holder.lineView = convertView.findViewById(R.id.line);
		holder.newImg = (ImageView) convertView.findViewById(R.id.new_tip);
		holder.typeImg = (ImageView) convertView.findViewById(R.id.post_type);
		holder.postNameText = (TextView) convertView.findViewById(R.id.post);
		holder.timeText = (TextView) convertView.findViewById(R.id.time);
		holder.deliveryIconImg = (ImageView) convertView.findViewById(R.id.delivery_icon);
		holder.matchText = (TextView) convertView.findViewById(R.id.match);
		holder.headerImg = (RoundnessImageView) convertView.findViewById(R.id.header);
		holder.headerBgImg = (ImageView) convertView.findViewById(R.id.header_bg);
		holder.validationImg = (ImageView) convertView.findViewById(R.id.validation_img);
		holder.updateText = (TextView) convertView.findViewById(R.id.update);
		holder.statusText = (TextView) convertView.findViewById(R.id.status);
		holder.baseInfoText = (TextView) convertView.findViewById(R.id.base_info);
		holder.companyText = (TextView) convertView.findViewById(R.id.company);
		holder.schoolText = (TextView) convertView.findViewById(R.id.education);
		holder.verifyCodeLayout = (LinearLayout) convertView.findViewById(R.id.verify_code_layout);
		holder.verifyCodeText = (TextView) convertView.findViewById(R.id.verify_code);
		holder.verifyCodeLabelText = (TextView) convertView.findViewById(R.id.verify_code_label);
	}

	private void initData(ViewHolder holder, final int position) {
		DeliveryResumeModel model = getItem(position);
		// Wait-handler and delivery-resume lists get the first icon and background pair; every
		// other type gets the second.
		if(type == WaitHandlerActivity.TYPE_WAIT_HANDLER || type == WaitHandlerActivity.TYPE_DELIVERY_RESUME){
			holder.deliveryIconImg.setImageResource(R.drawable.bg_copm_tou1);
			holder.matchText.setBackgroundResource(R.drawable.bg_copm_tou2);
		}else{
			holder.deliveryIconImg.setImageResource(R.drawable.bg_comp_tou11);
			holder.matchText.setBackgroundResource(R.drawable.bg_copm_chuli);
		}
		// A positive bounty shows the paid-post icon; zero or a negative value shows the free-post
		// icon.
		if(model.getBounty() > 0){
			holder.typeImg.setImageResource(R.drawable.ico_copm_shang1);
		}else{
			holder.typeImg.setImageResource(R.drawable.ico_copm_mian);
		}
		// Read status 0 shows the tip; any other value hides it.
		if(model.getBReadStatus() == 0){
			holder.newImg.setVisibility(View.VISIBLE);
		}else{
			holder.newImg.setVisibility(View.GONE);
		}
		// This must run after the read-status check. TYPE_NOT_FIT and TYPE_DELIVERY_RESUME never
		// show the new tip, even for unread items.
		if(type == WaitHandlerActivity.TYPE_NOT_FIT || type == WaitHandlerActivity.TYPE_DELIVERY_RESUME){
			holder.newImg.setVisibility(View.GONE);
		}
		// A null or empty URL sets the default head image directly; otherwise the same drawable is
		// passed to the loader along with the URL.
		if (!StringUtil.isNullOrEmpty(model.getPhotoUrl())) {
			ImageLoadManager.getInstance().loadImage(holder.headerImg,
					model.getPhotoUrl(), R.drawable.pic_mine_head1);
		} else {
			holder.headerImg.setImageResource(R.drawable.pic_mine_head1);
		}
		holder.postNameText.setText(model.getJobName());
		holder.timeText.setText(model.getCreateTime());
		// Work nature 2 shows a fixed label in place of the score. Otherwise a score of 85 gives
		// "匹配度 85%".
		if(model.getWorkNatureId() == 2){
			holder.matchText.setText("兼职");
		}else{
			holder.matchText.setText("匹配度 " + model.getResumeScore() + "%");
		}
		// Gender 1 picks the first label and any other value the second. For example, gender 1,
		// age 30 gives "name / 男 / 30岁 / city".
		holder.baseInfoText.setText(model.getName() + " / " + (model.getGender() == 1 ? "男" : "女") + " / "
				+ model.getAge() + "岁" + " / " + model.getCityName());
		holder.companyText.setText(model.getPositionName() + " · " + model.getCompanyName());
		holder.schoolText.setText(model.getEducationName() + " · " + model.getSchoolName() + " · " + model.getSpecialty());
		// Clicks here cast the context to DeliveryListActivity. TYPE_WAIT_HANDLER and TYPE_FILTER
		// cast it to WaitHandlerActivity instead, so a host of the wrong kind throws on click.
		if(type == WaitHandlerActivity.TYPE_DELIVERY_RESUME){
			// Hidden first and shown again only for the pending statuses below, so a recycled row
			// doesn't keep a stale verify row.
			holder.verifyCodeLayout.setVisibility(View.GONE);
			holder.lineView.setVisibility(View.VISIBLE);
			int status = model.getStatus();
			int filterStatus = model.getFilterStatus();
			holder.statusText.setVisibility(View.VISIBLE);
			// Reset to gray on every bind because statuses 40 and 70 change the color and rows are
			// reused.
			holder.statusText.setTextColor(mContext.getResources().getColor(R.color.gray_text));
			// Must come before the pending group, which also contains 10. Status 10 with filter
			// status 1 shows the filtered label; status 10 with any other filter status falls into
			// the pending group.
			if(status == 10 && filterStatus == 1){
				holder.verifyCodeLayout.setVisibility(View.VISIBLE);
				holder.statusText.setText("被过滤");
			}else if(status == 10 || status == 20 || status == 30 || status == 60){
				holder.verifyCodeLayout.setVisibility(View.VISIBLE);
				holder.statusText.setText("待处理");
			}else if (status == 40){
				holder.statusText.setText("已入职");
				holder.statusText.setTextColor(mContext.getResources().getColor(R.color.entry_status));
			}else if(status == 50){
				holder.statusText.setText("已领赏");
			}else if(status == 70){
				holder.statusText.setText("投诉中");
				holder.statusText.setTextColor(mContext.getResources().getColor(R.color.complaint_success));
			}else if(status == 80){
				holder.statusText.setText("不合适");
			}else{
				// An unlisted status hides the label; it is made visible again near the top of
				// this branch on the next bind.
				holder.statusText.setVisibility(View.GONE);
			}
			// The listener is replaced on every bind, so a recycled row never keeps the click
			// target of its previous position.
			if(model.getBounty() > 0){
				holder.verifyCodeLabelText.setVisibility(View.VISIBLE);
				holder.verifyCodeText.setText(model.getVerifyCode());
				holder.verifyCodeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((DeliveryListActivity)mContext).sendVerifyCodeDialog(position);
					}
				});
			}else{
				// Free posts hide the label and replace the code with fixed confirm text, which
				// opens the free-entry dialog instead.
				holder.verifyCodeLabelText.setVisibility(View.GONE);
				holder.verifyCodeText.setText("免费职位，确认入职");
				holder.verifyCodeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((DeliveryListActivity)mContext).freeEntryConfirmDialog(position);
					}
				});
			}
		}else if(type == WaitHandlerActivity.TYPE_WAIT_HANDLER || type == WaitHandlerActivity.TYPE_FILTER){
			// Here the verify row is shown whatever the status, and the divider is always hidden.
			holder.verifyCodeLayout.setVisibility(View.VISIBLE);
			holder.lineView.setVisibility(View.GONE);
			if(model.getBounty() > 0){
				holder.verifyCodeLabelText.setVisibility(View.VISIBLE);
				holder.verifyCodeText.setText(model.getVerifyCode());
				holder.verifyCodeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((WaitHandlerActivity)mContext).sendVerifyCodeDialog(position);
					}
				});
			}else{
				holder.verifyCodeLabelText.setVisibility(View.GONE);
				holder.verifyCodeText.setText("免费职位，确认入职");
				holder.verifyCodeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((WaitHandlerActivity)mContext).freeEntryConfirmDialog(position);
					}
				});
			}
		}else{
			// Other types hide the verify row and the divider; any listener from an earlier bind
			// stays attached but cannot be reached.
			holder.verifyCodeLayout.setVisibility(View.GONE);
			holder.lineView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Per-row cache of child views, stored as the row view's tag.
	 */
	private class ViewHolder{
		View lineView;
		ImageView newImg;
		ImageView typeImg;
		ImageView deliveryIconImg;
		TextView postNameText;
		TextView timeText;
		TextView matchText;
		RoundnessImageView headerImg;
		ImageView headerBgImg;
		ImageView validationImg;
		TextView updateText;
		TextView statusText;
		TextView baseInfoText;
		TextView companyText;
		TextView schoolText;
		LinearLayout verifyCodeLayout;
		TextView verifyCodeText;
		TextView verifyCodeLabelText;
	}

}
