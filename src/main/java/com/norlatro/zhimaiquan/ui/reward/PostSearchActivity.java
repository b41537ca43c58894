/*
 * Runs a search screen that looks up posts or companies as the user types and hands the chosen
 * item to SearchFilterActivity. Each text change either calls doSearch, which sends a
 * SearchManager request, or, while a request is in flight, sets isChange so that searchEnded sends
 * another once onResult or onError arrives. Replies fill mDatas with titles for the shared
 * SearchAdapter. getHistoryData instead fills mDatas from the current type's history, which is
 * kept in shared preferences. isHistory tells the item click handler whether list positions index
 * mResults rows or that type's history list.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.search.SearchManager;
import com.norlatro.zhimaiquan.model.SearchModel;
import com.norlatro.zhimaiquan.model.SearchResultModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.resume.adapter.SearchAdapter;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**职位信息查找
 * 
 */
public class PostSearchActivity extends BaseActivity implements OnClickListener{

    /**
     * Read from the launching intent in onCreate and passed on unchanged with every
     * SearchFilterActivity launch.
     */
    public final static String KEY_INDUSTRY_ID = "industry_id";
    
    private final static int TYPE_POST = 0;
    private final static int TYPE_COMPANY = 1;
    
    // 搜索类型选择
    private LinearLayout mSearchTypeLayout;
    private TextView mSearchTypeText;
    /**
     * Current search mode, changed only from the popup in showChooseView. It chooses the request
     * method, the history list, the preference key and the extras sent on a click.
     */
    private int type = TYPE_POST;
    
   
    // 搜索关键字编辑的
    private EditText mSearchContentEdit;
    // 开始搜索按钮
    private Button mSearchBtn;
    
    // 搜索历史记录
    private LinearLayout mSearchHistoryLayout;
    private ListView mListView;
    private SearchAdapter mAdapter;
    /**
     * Titles shown by the list. The same list object is cleared and refilled for both history and
     * results, so after the first setAdapter the adapter only needs a refresh.
     */
    private List<String> mDatas =new ArrayList<String>();
    
    // 搜索职位或者公司的结果列表
    private SearchResultModel mResults = null;
    
    // 查询过程中文字变化标识
    private boolean isChange = false;
    /**
     * With isChange this keeps at most one request outstanding, because every call to doSearch is
     * guarded by it or comes from searchEnded after it is cleared.
     */
    private boolean isSearch = false;
    // 最近一次请求的搜索类型
    private int searchType = TYPE_POST;
    
    private String industryId;
    
    /**
     * In-memory history for each type, newest first, matching the '#'-joined string in
     * preferences. getHistoryData reloads only the list of the current type.
     */
    private List<SearchModel> historyPostData = new ArrayList<SearchModel>();
    private List<SearchModel> historyCompanyData = new ArrayList<SearchModel>();
    // 当前是否显示历史记录
    private boolean isHistory = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_search);
        
        // initView must run before getHistoryData, which uses mSearchHistoryLayout and mListView.
        initView();
        setOnclickListener();
        industryId = this.getIntent().getStringExtra(KEY_INDUSTRY_ID);
        // Loads the default post history so the list is filled before anything is typed.
        getHistoryData();
        
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		mSearchContentEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggling with a zero show flag opens the keyboard when it is hidden, and focus is
		// already on the search field.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
    
    @Override
    public void initView() {
    	mSearchTypeLayout = (LinearLayout) findViewById(R.id.search_type_layout);
    	mSearchTypeText = (TextView) findViewById(R.id.search_type);
    	mSearchContentEdit = (EditText) findViewById(R.id.search_content);
    	mSearchBtn = (Button) findViewById(R.id.search_btn);
    	mSearchHistoryLayout = (LinearLayout) findViewById(R.id.search_history_layout);
    	mListView = (ListView) findViewById(R.id.search_list);
    	
    	// Every edit goes through mWatcher, which drives the live search.
    	mSearchContentEdit.addTextChangedListener(mWatcher);
    	mListView.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    public void setOnclickListener() {
    	mSearchTypeLayout.setOnClickListener(this);
    	mSearchBtn.setOnClickListener(this);
    }
    
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
        	Intent intent;
        	// Outside history mode, position indexes mResults rows, because initData filled mDatas
        	// from them in the same order.
        	if (!isHistory) {
        		// 更新数据
        		if (!hasSaved(mResults.getRows().get(position))) {
        			saveHistoryData(mResults.getRows().get(position));
        		}
        		intent = new Intent(PostSearchActivity.this,SearchFilterActivity.class);
    			// 行业id
    			intent.putExtra(KEY_INDUSTRY_ID, industryId);
        		
        		intent.putExtra("title", mResults.getRows().get(position).getTitle());
        		if (type == TYPE_POST) {
        			intent.putExtra("job_id", mResults.getRows().get(position).getKey());
    			} else {
    			    intent.putExtra("company_idx", mResults.getRows().get(position).getKey());
    			}
        		
        	} else {
        		if (type == TYPE_POST) {
        			String key = historyPostData.get(position).getKey();
            		String title = historyPostData.get(position).getTitle();
        			intent = new Intent(PostSearchActivity.this,SearchFilterActivity.class);
        			// 行业id
        			intent.putExtra(KEY_INDUSTRY_ID, industryId);
            		intent.putExtra("title", title);
        			// Entries saved from the search button carry a title but no key, so the title
        			// is sent as a name instead of an id.
        			if(!StringUtil.isNullOrEmpty(key)) {
        				intent.putExtra("job_id", key);
        			} else {
        				intent.putExtra("job_name", title);
        			}
        		} else { 
        			// Mirrors the post branch, using the company list and company extras.
        			String key = historyCompanyData.get(position).getKey();
            		String title = historyCompanyData.get(position).getTitle();
        			intent = new Intent(PostSearchActivity.this,SearchFilterActivity.class);
        			// 行业id
        			intent.putExtra(KEY_INDUSTRY_ID, industryId);
            		intent.putExtra("title", title);
        			if(!StringUtil.isNullOrEmpty(key)) {
        				intent.putExtra("company_idx", key);
        			} else {
        				intent.putExtra("company_name", title);
        			}
            	}
        	}
        	
			startActivity(intent);
        	
        }
        
    };
    

    @Override
    public void onResult(int action, ResponseData data) {
        // A reply is dropped if the selected type has changed since the request, because
        // searchType holds the type of the last request sent.
        if (data.code == ResponseCode.HTTP_SUCCESS && searchType == type) {
            if (null != mResults) {
            	List<SearchModel> list = mResults.getRows();
                if (null != list) {
                    list.clear();
                }
            }
            
            mResults = (SearchResultModel) data.data;
            // mDatas is cleared and refilled in place because the adapter keeps a reference to
            // this same list.
            if (mDatas.size() > 0) {
    			mDatas.clear();
    		}
            
            List<SearchModel> list = mResults.getRows();
            // 填充数据
            if (null != list) {
            	initData(list);
            }
            
            isHistory =false;
            // 设定适配器
            setAdapter();
        }
        // A failed reply or one for the other type only ends the request.
        searchEnded();
    }

    @Override
    public void onError() {
        super.onError();
        // A request that got no reply ends the same way as a failed one.
        searchEnded();
    }

    /**
     * Runs after every reply or error. If the text or the type changed in the meantime, the latest
     * state is searched right away.
     */
    private void searchEnded() {
        isSearch = false;
        // 文字改变了，现在可以开启搜索了
        if (isChange) {
            
            doSearch();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_type_layout:
                showChooseView();
                break;
            case R.id.search_btn:
                // The typed text becomes a history entry with a title only, so hasSaved can match
                // it only by title.
                String content = mSearchContentEdit.getText().toString().trim();
        		SearchModel model = new SearchModel();
        		model.setTitle(content);
        		if (!hasSaved(model)) {
        			saveHistoryData(model);
        		}
            	
            	Intent intent = new Intent(PostSearchActivity.this,SearchFilterActivity.class);
    			
    			// 行业id
    			intent.putExtra(KEY_INDUSTRY_ID, industryId);
        		intent.putExtra("title", content);
        		// The text is passed as a name, not an id, since no result was chosen.
        		if (type == TYPE_POST) {
        			
        			intent.putExtra("job_name", content);
    			} else { 
    				
    				intent.putExtra("company_name", content);
    			}
        		
        		startActivity(intent);
                break;

            default:
                break;
        }

    }

    /**
     * 发起搜索
     */
    private void doSearch() {
    	
    	// 显示搜索结果列表，隐藏历史记录
    	mSearchHistoryLayout.setVisibility(View.GONE);
        // 获取关键字
        String content = mSearchContentEdit.getText().toString();
        
        // Empty text sends no request and leaves isSearch unchanged. getHistoryData makes the
        // layout hidden above visible again.
        if(StringUtil.isNullOrEmpty(content)) {
        	getHistoryData();
            return;
        }
        
        // 判断当前模式，搜索职位或者搜索公司
        switch (type) {
            case TYPE_POST :
                new SearchManager(this).getJobs(38, content);
                break;
            case TYPE_COMPANY :
                new SearchManager(this).getCompanys(40, content);
                break;
        }
        
        // 设置查询标识
        isChange = false;
        // Set after the request is sent. onResult or onError clears it.
        isSearch = true;
        // Recorded so that onResult can discard a reply that arrives after the type was switched.
        searchType = type;
    }
    
    /**
     * 创建适配器
     */
    private void setAdapter() {
        // The adapter is created once. Later calls rebind the same mDatas and refresh the list.
        if (null == mAdapter) {
        	mAdapter = new SearchAdapter(this);
            mAdapter.setData(mDatas);
            mListView.setAdapter(mAdapter);
        } else {
        	mAdapter.setData(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    }
    

    /**
     * 显示职位类型，公司类型选择界面
     */
    private void showChooseView(){
    	LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        View view = mLayoutInflater.inflate(R.layout.choose_type, null);

        final PopupWindow pw = new PopupWindow(view);
        
        LinearLayout post = (LinearLayout) view.findViewById(R.id.post_layout);
        LinearLayout company = (LinearLayout) view.findViewById(R.id.company_layout);
        post.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                pw.dismiss();
                
                // Picking the type that is already selected does nothing beyond closing the popup.
                if (type != TYPE_POST) {
                    mSearchTypeText.setText(getString(R.string.post_title));
                    type = TYPE_POST;
                    
                    // The history list is per type, so it is reloaded for the new type. doSearch
                    // then either searches the current text under the new type or shows history
                    // again, or runs once a pending request returns.
                    getHistoryData();
                    if (isSearch) {
                        isChange = true;
                    } else {
                        doSearch();
                    }
                }
                
            }
        });
        
        company.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                pw.dismiss();
                
                // Same handling as the post option, applied to the company type.
                if (type != TYPE_COMPANY) {
                    mSearchTypeText.setText(getString(R.string.company));
                    type = TYPE_COMPANY;
                    
                    getHistoryData();
                    if (isSearch) {
                        isChange = true;
                    } else {
                        doSearch();
                    }
                }
            }
        });
        
        // Focusable and outside-touchable, with a transparent background, so a touch outside the
        // popup closes it. It is anchored below the type selector.
        pw.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        pw.setFocusable(true);
        pw.setWidth(LayoutParams.WRAP_CONTENT);
        pw.setHeight(LayoutParams.WRAP_CONTENT);
        pw.setOutsideTouchable(true);
        pw.showAsDropDown(mSearchTypeLayout);
        
    }
    
    /**
     * Only appends titles. Every caller clears mDatas first, so entries are not doubled.
     */
    private void initData(List<SearchModel> datas) {
    	
    	for (SearchModel data : datas) {
			mDatas.add(data.getTitle());
		}
    }
    
    /**
     * 显示用户输入的历史搜索字符串
     */
    private void getHistoryData() {
    	
    	mSearchHistoryLayout.setVisibility(View.VISIBLE);
    	isHistory = true;
    	
    	// mDatas and the current type's list are cleared before reading, so reloading does not
    	// duplicate entries.
    	if (mDatas != null && mDatas.size() > 0) {
			mDatas.clear();
		}
    	
    	if (type == TYPE_POST) {
    		if (historyPostData != null && historyPostData.size() > 0) {
    			historyPostData.clear();
    		}
    	} else {
    		if (historyCompanyData != null && historyCompanyData.size() > 0) {
    			historyCompanyData.clear();
    		}
    	}
    	
    	
    	String historyKey;
    	// Each type has its own preference key.
    	if (type == TYPE_POST) {
			historyKey = "search_post_history";
		} else {
			historyKey = "search_company_history";
		}
		
    	String historyStr = SharedPreferenceUtils.getSharedPreferences(historyKey,this);
        if(!StringUtil.isNullOrEmpty(historyStr)) {
            // Records are JSON-encoded SearchModels separated by '#'; a '#' inside a JSON string
            // stays part of its record.
            String[] list = historyStr.split("#");
            List<String> records = new ArrayList<String>();
            // Rejoins pieces that a split broke inside a JSON string. Example: the stored text
            // {"title":"C#"} splits into {"title":"C and "}. The first piece has three unescaped
            // quotes, so it is still inside a string, and the second piece is appended to give
            // {"title":"C#"} again.
            for (String part : Arrays.asList(list)) {
                int last = records.size() - 1;
                if (last >= 0 && isInsideString(records.get(last))) {
                    records.set(last, records.get(last) + "#" + part);
                } else {
                    records.add(part);
                }
            }
            // fastjson parses each rejoined record back into a SearchModel for the current type's
            // list.
            int lengh = records.size();
            for (int i = 0; i < lengh; i++) {
            	if (type == TYPE_POST) {
            		historyPostData.add(stringToModel(records.get(i)));
            	} else {
            		historyCompanyData.add(stringToModel(records.get(i)));
            	}
                
            }
        }
        
        if (type == TYPE_POST) {
        	
        	initData(historyPostData);
        } else {
        	
        	initData(historyCompanyData);
        }
        
        // 设置适配器
        setAdapter();
    }
	
	/**保存历史搜索记录
	 * @param model
	 */
	public void saveHistoryData(SearchModel model) {
		
		// The rest of the stored string is rebuilt from the in-memory list of the current type.
		// onCreate and every type switch load that list through getHistoryData before any save can
		// happen.
		List<SearchModel> datas;
		
		if (type == TYPE_POST) {
			datas = historyPostData;
		} else {
			datas = historyCompanyData;
		}
		
		// 新记录放在最前面，记录之间用#分隔
		String newDataStr;
		if (datas == null || datas.size() == 0) {
			newDataStr = modelToString(model);
		} else {
			// Example: with stored entries [A, B] and a new entry C, the string becomes "C#A#B"
			// and the list becomes [C, A, B]. The string is built before the add, so C is not
			// written twice.
			StringBuilder sb = new StringBuilder();
			sb.append(modelToString(model));
			sb.append("#");
			int lengh = datas.size();
			for (int i = 0; i < lengh ; i++) {
				sb.append(modelToString(datas.get(i)));
				if (i != lengh -1) {
					sb.append("#");
				}
			}
			newDataStr = sb.toString();
		}
		
		String historyKey;
		if (type == TYPE_POST) {
			historyKey = "search_post_history";
		} else {
			historyKey = "search_company_history";
		}
		
		SharedPreferenceUtils.setSharedPreferences(historyKey, newDataStr,this);
		// The visible list is not refreshed here. mDatas changes only on the next getHistoryData.
		datas.add(0, model);
	}
	
	private String modelToString(SearchModel model) {
		
		return JSON.toJSONString(model);
	}
	
	private SearchModel stringToModel(String str) {
	
		return JSON.parseObject(str, SearchModel.class);
	}
	
	/**
	 * Counts unescaped double quotes and returns true when the count is odd, meaning a JSON string
	 * is still open. A backslash skips the character after it, so an escaped \" does not count.
	 */
	private static boolean isInsideString(String str) {
		boolean inside = false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '\\') {
				i++;
			} else if (c == '"') {
				inside = !inside;
			}
		}
		return inside;
	}
	
	/**
	 * 判断是否已经过保存了
	 * @param model
	 * @return
	 */
	private boolean hasSaved(SearchModel model) {
		
		boolean flag = false;
		List<SearchModel> datas;
		
		if (type == TYPE_POST) {
			datas = historyPostData;
		} else {
			datas = historyCompanyData;
		}
		
		if (datas != null && datas.size() > 0) {
			int lengh = datas.size();
			String id = model.getKey();
			String title = model.getTitle();
			for (int i = 0; i < lengh; i++) {
				SearchModel sm = datas.get(i);
				// A key match counts only when the stored key is non-empty. Otherwise equal titles
				// alone count, so a keyless entry from the button blocks a result that has the
				// same title.
				if ((!StringUtil.isNullOrEmpty(sm.getKey()) && StringUtil.equals(id, sm.getKey()))
						|| StringUtil.equals(title, sm.getTitle())) {
					flag = true;
					break;
				}
			}
		}
		
		return flag;
	} 
	
   // 监听搜索内容文字变化回调
    private TextWatcher mWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The trimmed text decides the button state and the mode. doSearch reads the field
            // again without trimming.
            String str = mSearchContentEdit.getText().toString().trim();
            if (StringUtil.isNullOrEmpty(str)) {
            	mSearchBtn.setBackgroundResource(R.drawable.bg_corner_2dp_disabled);
            	mSearchBtn.setEnabled(false);
            	// 显示历史记录
            	isHistory = true;
            } else {
            	mSearchBtn.setBackgroundResource(R.drawable.selector_btn_orange);
            	mSearchBtn.setEnabled(true);
            	isHistory = false;
               
            } 
            
            // 判断是否正在查询
            if(!isSearch) {
            	// When no request is pending, empty text shows history and any other text is
            	// searched at once. During a request the change is only marked, and searchEnded
            	// picks it up.
            	if (StringUtil.isNullOrEmpty(str)) {
            		getHistoryData();
            	} else {
            		doSearch();
            	}
                
            } else {
                // Example: typing "a" and then "ab" quickly sends one request for "a". When its
                // reply arrives, isChange is true, so "ab" is searched next.
                isChange = true;
            }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        }
    };
	

}
