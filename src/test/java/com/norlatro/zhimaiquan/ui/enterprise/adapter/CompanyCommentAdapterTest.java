/*
 * Renders one company comment that has a single reply and three praises, checks the reply row the
 * adapter builds under it, then records a praise and binds the same row again. The second bind
 * passes the first row back in as the convertView. This checks that a reused row still holds
 * exactly one reply and shows the praise count raised from 3 to 4.
 */
package com.norlatro.zhimaiquan.ui.enterprise.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.CompanyCommentModel;
import com.norlatro.zhimaiquan.model.ReplyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The company's comments: each shows the company's replies under it, and a praise moves its count. */
@RunWith(RobolectricTestRunner.class)
// ZMQApplication is not in the build yet.
@Config(application = Application.class)
public class CompanyCommentAdapterTest {

	@Test
	public void showsTheRepliesAndCountsAPraise() {
		Application app = RuntimeEnvironment.getApplication();
		ReplyModel reply = new ReplyModel();
		reply.setReplyName("我的回复：");
		reply.setContent("谢谢建议");
		CompanyCommentModel comment = new CompanyCommentModel();
		// Comment id 7 is the key that praise(7L, true) uses later to find this comment in the
		// adapter's list.
		comment.setCommentId(7L);
		comment.setPraiseNum(3L);
		comment.setContent("环境不错");
		comment.setReplyList(new ArrayList<ReplyModel>(Arrays.asList(reply)));
		CompanyCommentAdapter adapter = new CompanyCommentAdapter(app);
		adapter.setDataList(new ArrayList<CompanyCommentModel>(Arrays.asList(comment)));

		// A null convertView makes the adapter build a new row, and its reply layout is kept to
		// check the rebind.
		View row = adapter.getView(0, null, new FrameLayout(app));
		LinearLayout replies = (LinearLayout) row.findViewById(R.id.replay_layout);
		assertEquals(View.VISIBLE, replies.getVisibility());
		assertEquals(1, replies.getChildCount());
		assertEquals("我的回复：", ((TextView) replies.getChildAt(0).findViewById(R.id.teacher_name)).getText().toString());
		assertEquals("谢谢建议", ((TextView) replies.getChildAt(0).findViewById(R.id.reply_content)).getText().toString());

		adapter.praise(7L, true);
		// Rebinding with row as the convertView refills the same views, so replies must still hold
		// one child rather than two, and support_num must show the formatted count for 3 + 1 = 4.
		adapter.getView(0, row, new FrameLayout(app));
		assertEquals(1, replies.getChildCount());
		assertEquals(app.getString(R.string.company_comment_count, 4L), ((TextView) row.findViewById(R.id.support_num)).getText().toString());
	}
}
