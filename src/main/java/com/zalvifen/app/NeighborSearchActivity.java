/*
 * Lets the user search for neighbors by a typed key and browse the matches. The search button
 * sends the trimmed text to the search endpoint. A status "0" reply refills the shared neighbors
 * list behind the adapter, and any other status clears it and offers an SMS invitation. onCreate
 * must run initViews first, because it creates the list and adapter that every later callback
 * changes in place. Tapping a result opens that neighbor's profile and passes along the stored
 * password, and clearing the input hides the hint and empties the list.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.NeighborListAdapter;
import com.zalvifen.entity.SearchNeighborEntity;
import com.zalvifen.entity.SearchNeighborResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * Search neighbor activity.
 */
public class NeighborSearchActivity extends Activity implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener {
    
    private EditText searchInput;
    private TextView resultHint;
    private NeighborListAdapter adapter;
    /**
     * Backing list given to the adapter in initViews. It is cleared and refilled in place, never
     * replaced, so the adapter always sees the same instance.
     */
    private ArrayList<SearchNeighborEntity> neighbors;
    private LoadingDialog loadingDialog;
    /**
     * Read once in onCreate and forwarded as an extra to the profile screen.
     */
    private String password;
    /**
     * Created on the first non-zero search status and reused after that; its message and button
     * are set again on each show.
     */
    private DefaultDialog inviteDialog;
    private String userName;
    private String inviteContent;
    
    
    /**
     * Show result of neighbor search.
     */
    private void showSearchResults(ArrayList<SearchNeighborEntity> neighbors) {
        // A null list from the reply leaves the current results on screen instead of clearing
        // them.
        if (neighbors != null) {
            this.neighbors.clear();
            this.neighbors.addAll(neighbors);
            adapter.notifyDataSetChanged();
        }
    }
    
    
    /**
     * Search neighbor.
     */
    private void searchNeighbor() {
        String key = searchInput.getText().toString().trim();
        
        boolean isValid = true;
        // Input of only spaces trims to "" and is rejected with a toast, so no request is sent.
        if ("".equals(key)) {
            isValid = false;
            ToastUtils.showToast(this, R.string.search_neighbor_by_number);
        }
        
        if (isValid) {
            RequestParams params = RequestHelper.createParams(this);
            params.put("search", searchInput.getText().toString().trim());
            
            RequestHelper.sendRequest(this, UrlData.SEARCH_NEIGHBOR_URL, params,
                    new AsyncHttpResponseHandler() {
                
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    // An unparseable reply gives a null entity and changes nothing; onFinish still
                    // dismisses the loading dialog.
                    SearchNeighborResponseEntity entity = SearchNeighborResponseEntity.getInstance(content);
                    if (entity != null) {
                        String result = entity.getStatus();
                        // Status is compared as a string: for example "0" shows the results, and
                        // "1" empties the list and offers the invite dialog.
                        if ("0".equals(result)) {
                            showSearchResults(entity.getVolist());
                        } else {
                            neighbors.clear();
                            adapter.notifyDataSetChanged();
                            showInviteDialog();
                        }
                    }
                }
                
                
                @Override
                public void onStart() {
                    super.onStart();
                    // Shown for the whole request; onFailure and onFinish both dismiss it.
                    loadingDialog.show();
                }
                
                
                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    loadingDialog.dismiss();
                }
                
                
                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingDialog.dismiss();
                }
            });
        }
    }
    private void loadUserInfo() {
        // Read once in onCreate and appended to the invitation text when the invite button is
        // pressed.
        userName = UserPreferences.getInstance(this).getSnsId();
        inviteContent = getResources().getString(R.string.sms_invite_content);
    }
    
    private void showInviteDialog() {
        if (inviteDialog == null) {
            inviteDialog = new DefaultDialog(this);
        }
        inviteDialog.setTitleVisible(false);
        inviteDialog.setMessage(R.string.tip_invite_join);
        inviteDialog.setOneButton(R.string.invite_join, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent share = new Intent(Intent.ACTION_SENDTO);
                // The bare "smsto:" URI has no recipient, so the messaging app opens with an empty
                // number. The body is the invite text followed by userName, so text "Join me: "
                // and id "abc" give "Join me: abc".
                share.setData(Uri.parse("smsto:"));
                share.putExtra("sms_body", inviteContent+userName);
                startActivity(share);
                
            }
        });
        inviteDialog.create().show();
    }
    
    /**
     * Find view by view id.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException at
        // the caller's assignment, not here.
        return (V) findViewById(id);
    }
    
    
    /**
     * Initialize all views.
     */
    public void initViews() {
        ((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.search_neighbor);
        ((ImageButton) findView(R.id.imageButton_titleBarLeft)).setOnClickListener(this);

        resultHint = (TextView) findView(R.id.textView_searchResult);
        findView(R.id.button_search).setOnClickListener(this);
        searchInput = (EditText) findView(R.id.editText_SearchNeighbor);
        searchInput.addTextChangedListener(this);
        
        ListView resultList = (ListView)findView(R.id.listView_search);
        resultList.setOnItemClickListener(this);
        // Must exist before any search or text callback runs, because those callbacks clear and
        // refill this list.
        neighbors = new ArrayList<SearchNeighborEntity>();
        adapter = new NeighborListAdapter(this, neighbors);
        resultList.setAdapter(adapter);
    }
    
    
    @Override
    public void afterTextChanged(Editable arg0) {
    }
    
    
    @Override
    public void beforeTextChanged(CharSequence arg0, int start, int count, int after) {
    }
    
    
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
        case R.id.imageButton_titleBarLeft:
            finish();
            break;
        case R.id.button_search:
            searchNeighbor();
            break;
        default:
            break;
        }
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_neighbor);
        initViews();
        loadUserInfo();
        loadingDialog = new LoadingDialog(this);
        password = UserPreferences.getInstance(this).getPassword();
        AnalyticsUtils.onEventWithLabel(this, "V45_linju_search", "0");
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
            long id) {
        Intent intent = new Intent(this, NeighborPersonalInfoActivity.class);
        // Returns the entity from the adapter at the tapped row; a null entity opens nothing.
        SearchNeighborEntity entity = (SearchNeighborEntity)parent.getItemAtPosition(position);
        if (entity != null) {
            intent.putExtra("friend_snsid", entity.getSnsid());
            intent.putExtra("password", password);
            startActivityForResult(intent, 0);
        }
    }
    
    
    @Override
    public void onTextChanged(CharSequence seq, int arg1, int arg2, int arg3) {
        // Reads the field rather than seq; both hold the same text. Emptying the input clears old
        // results at once, without a request.
        if ("".equals(searchInput.getText().toString().trim())) {
            resultHint.setVisibility(View.GONE);
            neighbors.clear();
            adapter.notifyDataSetChanged();
        } else {
            resultHint.setVisibility(View.VISIBLE);
        }
    }
}
