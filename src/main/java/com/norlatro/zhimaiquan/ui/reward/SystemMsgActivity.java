/*
 * Shows stored system messages in a list and reloads them whenever the SYSTEM_MSG content URI
 * reports a change. Each load reads every message from SystemMsgDbHelper on a new background
 * thread and hands the list to mHandler. mHandler runs on the main thread and swaps the list into
 * the adapter. Tapping a row opens a detail screen chosen by the message type, marks the row read
 * in memory at once, and then writes the read status to the database. The observer is registered
 * in onCreate and removed in onDestroy.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.db.SystemMsgDbHelper;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.SystemMessageModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.me.DeliverDetailActivity;
import com.norlatro.zhimaiquan.ui.me.RecommendDetailActivity;
import com.norlatro.zhimaiquan.ui.reward.adapter.SystemMsgAdapter;

import java.util.List;

public class SystemMsgActivity extends BaseActivity {
    
    private SystemMsgAdapter mAdapter;
    /**
     * The what-code for the one message mHandler acts on: a finished database load whose obj is
     * the message list.
     */
    private static final int MSG_SUCCESS = 1;
    
    private ListView mListView;
    
    /**
     * Created on the main thread when the activity is built, so the loaded list reaches the
     * adapter on the UI thread; messages with any other what are ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_SUCCESS){
                @SuppressWarnings("unchecked")
                List<SystemMessageModel> list = (List<SystemMessageModel>)msg.obj;
                mAdapter.setDataList(list);
            }
        }
     
    };
    
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SystemMessageModel msg = mAdapter.getItem(position);
            handleJump(msg);
            
            // The row was already flagged read in memory by handleJump; this call stores the same
            // change by message id, after the jump has been started.
            SystemMsgDbHelper.getInstance(SystemMsgActivity.this).updateMsgStatus(msg.getMsgId());
        }
    };
    
    /**
     * Its Handler is built on the main thread, so onChange arrives there and only starts another
     * background load.
     */
    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        
        @Override
        public void onChange(boolean selfChange) {
            loadMsgFromDB();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_box);
        setBackPressClick();
        // initView must run before the first load, since mHandler writes into mAdapter as soon as
        // the list arrives.
        initView();
        
        // Passing false means only changes to SYSTEM_MSG itself, not to URIs below it, trigger a
        // reload.
        getContentResolver().registerContentObserver(SystemMsgDbHelper.SYSTEM_MSG, false, mObserver);
        loadMsgFromDB();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Unregistered here so the resolver stops calling back into a finished activity.
        getContentResolver().unregisterContentObserver(mObserver);
    }

    @Override
    public void initView() {
        initTitle();
        setTitleContent(R.string.messagebox);
        mListView = (ListView) findViewById(R.id.result);
        mListView.setSelector(android.R.color.transparent);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mAdapter = new SystemMsgAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void setOnclickListener() {

    }

    @Override
    public void onResult(int action, ResponseData data) {

    }
    
    private void setBackPressClick() {
        findViewById(R.id.left_btn).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
            );
    }
    
    /**
     * Runs the query off the main thread; the result always comes back through mHandler with what
     * set to MSG_SUCCESS.
     */
    private void loadMsgFromDB() {
        
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                List<SystemMessageModel> list = SystemMsgDbHelper.getInstance(SystemMsgActivity.this).getAllMsg();
                Message msg = mHandler.obtainMessage(MSG_SUCCESS, list);
                mHandler.sendMessage(msg);
            }
        }).start();
    }
    
    /**
     * Type 1 opens DeliverDetailActivity with the key as delivery_position_id, and type 5 opens
     * RecommendDetailActivity with it as reward_id; any other type starts nothing but is still
     * marked read. For example, a type 5 message with key 42 starts RecommendDetailActivity with
     * reward_id 42. A null message is ignored entirely.
     */
    private void handleJump(SystemMessageModel msg) {
        if (msg != null) {
            Intent intent = null;
            
            long key = msg.getKey();
            int type = msg.getType();
            
            switch (type) {
                case 1:
                    intent = new Intent(this, DeliverDetailActivity.class);
                    intent.putExtra("delivery_position_id", key);
                    break;
                case 5:
                    intent = new Intent(this, RecommendDetailActivity.class);
                    intent.putExtra("reward_id", key);;
                    break;
            }
            
            if (intent != null) {
                startActivity(intent);
            }
            
            // mark as read
            msg.setStatus(1);
            // Redraws the list so the unread marker disappears without waiting for a database
            // reload.
            mAdapter.notifyDataSetChanged();
        }
    }
}
