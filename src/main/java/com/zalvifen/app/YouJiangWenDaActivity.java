/*
 * Runs a multiple-choice questionnaire. It fetches a question list from the server, shows one
 * question at a time with up to five radio options, and posts the chosen answer ids back. onCreate
 * reads the request ids and title from the launching intent, builds the views, starts the question
 * request and wires the buttons. The response handler, the next-button listener and submitAnswers
 * share three fields: questionData, the position counter currentIndex, and the answer list
 * selectedAnswerIds. renderQuestion draws the first question, the next-button listener draws each
 * later one, and the press on the last question sends the collected answers.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WenDaAnswerEntity;
import com.zalvifen.entity.WenDaBQuestionEntity;
import com.zalvifen.entity.WenDaQuestionEntity;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YouJiangWenDaActivity extends Activity{
	
	private ImageButton backButton ;
	private TextView titleBarTitleView ;
	
	private TextView titleView ;
	private RadioButton optionA ;
	private RadioButton optionB ;
	private RadioButton optionC ;
	private RadioButton optionD ;
	private RadioButton optionE ;
	private RadioGroup optionGroup ;
	private Button nextButton ;
	private Button sendButton ;
	
	/**
	 * 1-based position of the question on screen. The next button records the answer from volist
	 * index currentIndex - 1, then draws index currentIndex.
	 */
	private int   currentIndex = 1 ;
	/**
	 * Created on the first request start and reused after that. Only the question-loading request
	 * shows it.
	 */
	private Dialog progressDialog=null ;
	
	/**
	 * questionId is sent when loading the questions; surveyId is sent when submitting answers.
	 */
	private String questionId ;
	private String surveyId ;
	private String surveyTitle ;
	private UserPreferences userSession ;
	/**
	 * Assigned only when the load response has status "0", so it stays null after any other
	 * outcome.
	 */
	private WenDaBQuestionEntity questionData ;
	
	/**
	 * One answer id per answered question, in question order. The next button fills it and
	 * submitAnswers reads it.
	 */
	private  ArrayList<String>  selectedAnswerIds  ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youjiangwenda);
		// The three extras feed the load request, the submit request and the title bar.
		Intent intent = getIntent() ;
		questionId = intent.getStringExtra("id") ;
		surveyId = intent.getStringExtra("sid") ;
		surveyTitle = intent.getStringExtra("title") ;
		initViews();
		// This only starts the request. The question list is drawn later, from the success
		// callback.
		loadQuestions();
		bindListeners();
	}
	
	
	public void initViews(){
		selectedAnswerIds = new ArrayList<String>() ;
		titleBarTitleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		userSession = UserPreferences.getInstance(this) ;
		
		titleView = (TextView) findViewById(R.id.tv_youjiangwenda_title) ;
		nextButton  = (Button) findViewById(R.id.btn_next) ;
		sendButton  = (Button) findViewById(R.id.btn_wenda_send) ;
		optionGroup = (RadioGroup) findViewById(R.id.radioGroup) ;
		optionA = (RadioButton) findViewById(R.id.radioA) ;
		optionB = (RadioButton) findViewById(R.id.radioB) ;
		optionC = (RadioButton) findViewById(R.id.radioC) ;
		optionD = (RadioButton) findViewById(R.id.radioD) ;
		optionE = (RadioButton) findViewById(R.id.radioE) ;
		
		// All options start hidden, so no option shows before a question is drawn.
		optionA.setVisibility(View.GONE);
		optionB.setVisibility(View.GONE);
		optionC.setVisibility(View.GONE);
		optionD.setVisibility(View.GONE);
		optionE.setVisibility(View.GONE);
		titleBarTitleView.setText(surveyTitle);
	}
	
	
	public void  loadQuestions(){
		 RequestParams params = RequestHelper.createParams(YouJiangWenDaActivity.this) ;
		 params.put("id", questionId) ;
		 // The member id is turned into text by concatenation with an empty string.
		 params.put("mid", userSession.getMid2() + "") ;
		 
		 RequestHelper.post(YouJiangWenDaActivity.this, UrlData.YOUJIANGWENDA_QUESTION, params, new AsyncHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish follows both success and failure, so the dialog shown in onStart is
				// dismissed either way.
				progressDialog.dismiss() ;
			}
		 
			@Override
			public void onStart() {
				super.onStart();
				if(progressDialog==null){
					progressDialog = new LoadingDialog(YouJiangWenDaActivity.this) ;
				}
				
				progressDialog.show() ;
			}
			
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				Gson gson = new Gson() ;
				JsonParser parse = new JsonParser();
				try
				{
					// A response that parses to something other than a JSON object fails this cast
					// and is handled by the catch below.
					JsonObject object = (JsonObject) parse.parse(data);
					
					if(object != null)
					{
						// Only the status is read first; the full question list is parsed only
						// when the status is "0".
						MsgEntity msg = gson.fromJson(object, MsgEntity.class);
						
						if(msg.getStatus().equals("0"))
						{
							// If volist is missing, the size check below throws and control goes
							// to the catch, which hides the next button.
							questionData = gson.fromJson(object, WenDaBQuestionEntity.class);
							nextButton.setVisibility(View.VISIBLE);
							
							// With one question, the first press of the next button is also the
							// submit, so it gets the submit label at once.
							if(questionData.getVolist().size() == 1)
							{
								nextButton.setText("提交");
							}
							
							renderQuestion();
							
						}
						else if(msg.getStatus().equals("402"))
						{
							// Status "402" is reported as an already submitted questionnaire; any
							// other non-zero status is reported as having no answer sheet.
							Toast.makeText(YouJiangWenDaActivity.this, "您已提交过问卷", 2000).show();
						}
						else
						{
							Toast.makeText(YouJiangWenDaActivity.this, "暂无答卷", 2000).show();
						}
					}
					else
					{
						Toast.makeText(YouJiangWenDaActivity.this, "暂无题目", 2000).show();
					}
					
				}
				catch (Exception e) 
				{
					// Any failure while reading the response hides the next button, so the user
					// cannot step through or submit answers.
					nextButton.setVisibility(View.GONE);
					Toast.makeText(YouJiangWenDaActivity.this, "暂无题目", 2000).show();
				}
			}
		 });
	}
	
	
	
	/**
	 * Draws only volist index 0; later questions are drawn by the next button. It shows one radio
	 * per answer for 0 to 5 answers, for example 3 answers show A, B and C and hide D and E. With
	 * more than five answers no branch matches, so the options keep their current visibility,
	 * which is all hidden right after initViews.
	 */
	public void  renderQuestion(){
		
		if(questionData.getVolist() == null || questionData.getVolist().size() == 0)
		{
			return;
		}
		
		WenDaQuestionEntity entity = questionData.getVolist().get(0) ;
		titleView.setText("题目 : " + questionData.getVolist().get(0).getTitle()) ;
		
		
		if(entity.getAnswer().size() == 0 )
		{
			optionA.setVisibility(View.GONE);
			optionB.setVisibility(View.GONE);
			optionC.setVisibility(View.GONE);
			optionD.setVisibility(View.GONE);
			optionE.setVisibility(View.GONE);
		}
		else if(entity.getAnswer().size() == 1 )
		{
			optionA.setVisibility(View.VISIBLE);
			optionB.setVisibility(View.GONE);
			optionC.setVisibility(View.GONE);
			optionD.setVisibility(View.GONE);
			optionE.setVisibility(View.GONE);
			optionA.setText("  A "+entity.getAnswer().get(0).getTitle());
		}
		else if(entity.getAnswer().size() == 2 )
		{
			optionA.setVisibility(View.VISIBLE);
			optionB.setVisibility(View.VISIBLE);
			optionC.setVisibility(View.GONE);
			optionD.setVisibility(View.GONE);
			optionE.setVisibility(View.GONE);
			optionA.setText("A: "+entity.getAnswer().get(0).getTitle());
			optionB.setText("B: "+entity.getAnswer().get(1).getTitle());
		}
		else if(entity.getAnswer().size() == 3 )
		{
			optionA.setVisibility(View.VISIBLE);
			optionB.setVisibility(View.VISIBLE);
			optionC.setVisibility(View.VISIBLE);
			optionD.setVisibility(View.GONE);
			optionE.setVisibility(View.GONE);
			optionA.setText("  A: "+entity.getAnswer().get(0).getTitle());
			optionB.setText("  B: "+entity.getAnswer().get(1).getTitle());
			optionC.setText("  C: "+entity.getAnswer().get(2).getTitle());
		}
		else if(entity.getAnswer().size() == 4 )
		{
			optionA.setVisibility(View.VISIBLE);
			optionB.setVisibility(View.VISIBLE);
			optionC.setVisibility(View.VISIBLE);
			optionD.setVisibility(View.VISIBLE);
			optionE.setVisibility(View.GONE);
			optionA.setText("  A: "+entity.getAnswer().get(0).getTitle());
			optionB.setText("  B: "+entity.getAnswer().get(1).getTitle());
			optionC.setText("  C: "+entity.getAnswer().get(2).getTitle());
			optionD.setText("  D: "+entity.getAnswer().get(3).getTitle());
		}
		else if(entity.getAnswer().size() == 5 )
		{
			optionA.setVisibility(View.VISIBLE);
			optionB.setVisibility(View.VISIBLE);
			optionC.setVisibility(View.VISIBLE);
			optionD.setVisibility(View.VISIBLE);
			optionE.setVisibility(View.VISIBLE);
			optionA.setText("  A: "+entity.getAnswer().get(0).getTitle());
			optionB.setText("  B: "+entity.getAnswer().get(1).getTitle());
			optionC.setText("  C: "+entity.getAnswer().get(2).getTitle());
			optionD.setText("  D: "+entity.getAnswer().get(3).getTitle());
			optionE.setText("  E: "+entity.getAnswer().get(4).getTitle());
		}
	}
	
	
	public void bindListeners(){
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish() ;
			}
		});
		
		optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
			}
		});
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Returns -1 when nothing is checked. In that case the loop below is skipped and
				 // the final else shows a toast and returns without recording anything.
				 int checkedId =  optionGroup.getCheckedRadioButtonId() ;
				 
				 // The checked button decides which answer index is recorded, so the radio ids
				 // must keep matching the A to E order used when drawing.
				 // A repeated press on the same question replaces its earlier answer.
				 while(checkedId != -1 && selectedAnswerIds.size() >= currentIndex){
					 selectedAnswerIds.remove(selectedAnswerIds.size() - 1) ;
				 }
				 if(checkedId == R.id.radioA ){
					// volist index currentIndex - 1 is the question on screen. Option A maps to
					// answer 0, B to answer 1, and so on up to E and answer 4.
					selectedAnswerIds.add( questionData.getVolist().get(currentIndex - 1 ).getAnswer().get(0).getId() ) ;
					
				 } else if ( checkedId == R.id.radioB ){
					 selectedAnswerIds.add( questionData.getVolist().get(currentIndex - 1 ).getAnswer().get(1).getId() ) ;
					 
				 } else if ( checkedId == R.id.radioC ){
					 selectedAnswerIds.add( questionData.getVolist().get(currentIndex - 1 ).getAnswer().get(2).getId() ) ;
					 
				 } else if ( checkedId == R.id.radioD ){
					 selectedAnswerIds.add( questionData.getVolist().get(currentIndex - 1 ).getAnswer().get(3).getId() ) ;
					 
				 } else  if ( checkedId == R.id.radioE ){
					 selectedAnswerIds.add( questionData.getVolist().get(currentIndex - 1 ).getAnswer().get(4).getId() ) ;
					 
				 } else {
					 Toast.makeText(YouJiangWenDaActivity.this, "请选择一项", 2000).show() ;
					 return ;
				 }
				 
				 
				// currentIndex is not advanced on this path, so a later press replaces the last
				// answer and submits again.
				if(currentIndex  ==  questionData.getVolist().size()){
					// 所有问题答完 提交答案
					  submitAnswers() ;
					  
				} else {
					// Because currentIndex is 1-based for the question just answered, volist index
					// currentIndex is the next question.
					titleView.setText("题目 : " + questionData.getVolist().get(currentIndex).getTitle()) ;
					// If the next question has a null answer list, the options keep the previous
					// question's labels and visibility.
					if(questionData.getVolist().get(currentIndex).getAnswer() != null) 
					{
						if(questionData.getVolist().get(currentIndex).getAnswer().size() == 0)
						{
							optionA.setVisibility(View.GONE);
							optionB.setVisibility(View.GONE);
							optionC.setVisibility(View.GONE);
							optionD.setVisibility(View.GONE);
							optionE.setVisibility(View.GONE);
						}
						else if(questionData.getVolist().get(currentIndex).getAnswer().size() == 1)
						{
							optionA.setVisibility(View.VISIBLE);
							optionB.setVisibility(View.GONE);
							optionC.setVisibility(View.GONE);
							optionD.setVisibility(View.GONE);
							optionE.setVisibility(View.GONE);
							optionA.setText("  A: "+questionData.getVolist().get(currentIndex).getAnswer().get(0).getTitle());
						}
						else if(questionData.getVolist().get(currentIndex).getAnswer().size() == 2)
						{
							optionA.setVisibility(View.VISIBLE);
							optionB.setVisibility(View.VISIBLE);
							optionC.setVisibility(View.GONE);
							optionD.setVisibility(View.GONE);
							optionE.setVisibility(View.GONE);
							optionA.setText("  A: "+questionData.getVolist().get(currentIndex).getAnswer().get(0).getTitle());
							optionB.setText("  B: "+questionData.getVolist().get(currentIndex).getAnswer().get(1).getTitle());
						}
						else if(questionData.getVolist().get(currentIndex).getAnswer().size() == 3)
						{
							optionA.setVisibility(View.VISIBLE);
							optionB.setVisibility(View.VISIBLE);
							optionC.setVisibility(View.VISIBLE);
							optionD.setVisibility(View.GONE);
							optionE.setVisibility(View.GONE);
							optionA.setText("  A: "+questionData.getVolist().get(currentIndex).getAnswer().get(0).getTitle());
							optionB.setText("  B: "+questionData.getVolist().get(currentIndex).getAnswer().get(1).getTitle());
							optionC.setText("  C: "+questionData.getVolist().get(currentIndex).getAnswer().get(2).getTitle());
						}
						else if(questionData.getVolist().get(currentIndex).getAnswer().size() == 4)
						{
							optionA.setVisibility(View.VISIBLE);
							optionB.setVisibility(View.VISIBLE);
							optionC.setVisibility(View.VISIBLE);
							optionD.setVisibility(View.VISIBLE);
							optionE.setVisibility(View.GONE);
							optionA.setText("  A: "+questionData.getVolist().get(currentIndex).getAnswer().get(0).getTitle());
							optionB.setText("  B: "+questionData.getVolist().get(currentIndex).getAnswer().get(1).getTitle());
							optionC.setText("  C: "+questionData.getVolist().get(currentIndex).getAnswer().get(2).getTitle());
							optionD.setText("  D: "+questionData.getVolist().get(currentIndex).getAnswer().get(3).getTitle());
						}
						else if(questionData.getVolist().get(currentIndex).getAnswer().size() >= 5)
						{
							optionA.setVisibility(View.VISIBLE);
							optionB.setVisibility(View.VISIBLE);
							optionC.setVisibility(View.VISIBLE);
							optionD.setVisibility(View.VISIBLE);
							optionE.setVisibility(View.VISIBLE);
							optionA.setText("  A: "+questionData.getVolist().get(currentIndex).getAnswer().get(0).getTitle());
							optionB.setText("  B: "+questionData.getVolist().get(currentIndex).getAnswer().get(1).getTitle());
							optionC.setText("  C: "+questionData.getVolist().get(currentIndex).getAnswer().get(2).getTitle());
							optionD.setText("  D: "+questionData.getVolist().get(currentIndex).getAnswer().get(3).getTitle());
							optionE.setText("  E: "+questionData.getVolist().get(currentIndex).getAnswer().get(4).getTitle());
						}
						
					}
					
					// The counter advances only after drawing. With 3 questions, a press on
					// question 1 draws index 1 and sets currentIndex to 2. The next press draws
					// index 2 and sets it to 3, which equals the size, so the button switches to
					// the submit label.
					++currentIndex ;
					// Clearing the check forces a fresh choice for the new question. Otherwise the
					// previous selection would be recorded again by the next press.
					optionGroup.clearCheck() ;
					if(currentIndex == questionData.getVolist().size() ){
						nextButton.setText("提 交") ;
					}
					
				}
			 
			}
		});
		
		sendButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Sends whatever answers are recorded so far, which can be fewer than the number
				 // of questions, or none at all.
				 submitAnswers() ;
			}
		});
	}
	
	
	/**
	 * Maps each list position to its answer id, and Gson writes the Integer keys as JSON strings.
	 * For example, ["11", "27"] becomes {"0":"11","1":"27"}, and an empty list becomes {}. The
	 * JSON is posted as aid, together with surveyId and the member id. This request shows no
	 * loading dialog.
	 */
	public void submitAnswers(){
		 Map<Integer, String > ansData = new HashMap<Integer, String>() ;
		 
		 for(int i = 0 ; i< selectedAnswerIds.size() ; i++) {
			  ansData.put(i, selectedAnswerIds.get(i)) ;
		 }
		 
		 String selectedAnswerIdJson = new Gson().toJson(ansData) ;
		 RequestParams params = RequestHelper.createParams(this) ;
		 params.put("id", surveyId) ;
		 params.put("mid", userSession.getMid2() + "") ;
		 params.put("aid", selectedAnswerIdJson )  ;
		 
		 RequestHelper.post(YouJiangWenDaActivity.this, UrlData.YOUJIANGWENDA_TIJIAO, params , new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				Gson gson = new Gson() ;
				JsonParser parser = new JsonParser() ;
				JsonObject object = null ;
				try {
					// If parsing fails, object stays null: only the failure toast is shown and the
					// activity stays open.
					object = (JsonObject) parser.parse(data) ;
				} catch (Exception e) {
					Toast.makeText(YouJiangWenDaActivity.this, "提交失败....", 2000).show() ;
				}
				if(object != null){
					MsgEntity msg = gson.fromJson(object, MsgEntity.class) ;
					// Both outcomes close the activity after their toast. Only an unparseable
					// response leaves it open.
					if(msg.getStatus().equals("0")){
						Toast.makeText(YouJiangWenDaActivity.this, "提交成功....", 2000).show() ;
						finish() ;
					}  else {
						Toast.makeText(YouJiangWenDaActivity.this, "提交失败....", 2000).show() ;
						finish() ;
					}
				}
			}
		});
	}
	
}
