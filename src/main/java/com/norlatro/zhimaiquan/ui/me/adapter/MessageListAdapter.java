package com.norlatro.zhimaiquan.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.message.model.ZMQMessage;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Row adapter for the message box; each row's icon, unread dot and text come from the message's
 * type, status, summary and detail.
 */
public class MessageListAdapter extends AbsListAdapter<ZMQMessage> {
	
	private static final Map<Integer,Integer> iconTypeMap = new HashMap<Integer,Integer>();
	private static final Map<Integer,Integer> titleTypeMap;
	static {
		iconTypeMap.put(2, R.drawable.ico_news_jltz);
		iconTypeMap.put(1, R.drawable.ico_news_resume);
		iconTypeMap.put(3, R.drawable.ico_news_xstz);
		
		titleTypeMap = new HashMap<Integer, Integer>();
		titleTypeMap.put(2, R.string.msg_box_coupon); 
		titleTypeMap.put(1, R.string.msg_box_resume); 
		titleTypeMap.put(3, R.string.msg_box_reward);
	}

	public MessageListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// Only freshly inflated rows build a ViewHolder; recycled rows must carry one in their
		// tag.
		if(view == null){
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_messagebox_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.unread = (ImageView) view.findViewById(R.id.icon_unread);
			holder.main = (TextView) view.findViewById(R.id.name);
			holder.sub = (TextView) view.findViewById(R.id.description);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ZMQMessage msg = getItem(pos);
		// Null items are returned as the inflated or recycled row without binding.
		if(msg != null) {
			bind(holder, msg);
		}
		return view;
	}
	
	private void bind(ViewHolder holder,ZMQMessage msg){
		// Only types that are keys of iconTypeMap (1, 2, 3) are bound; other types are skipped
		// entirely.
		if(iconTypeMap.containsKey(msg.getType())){
			holder.icon.setImageResource(iconTypeMap.get(msg.getType()));
			// Status 0 shows the unread dot; any other status hides it.
			holder.unread.setVisibility(msg.getStatus() == 0?View.VISIBLE:View.GONE);
			holder.main.setText(msg.getSummary());
			// getDetail() must be non-null for bound types.
			holder.sub.setText(AppUtils.parseMessage(msg.getDetail().getContent(), R.color.orange,mContext));
		}
	}
	
	public class ViewHolder {
		public ImageView icon;
		public ImageView unread;
		public TextView main;
		public TextView sub;	
	}
}
