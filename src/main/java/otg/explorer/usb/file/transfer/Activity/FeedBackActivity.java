/*
 * Collects user feedback: tapping one of four preset options copies that option's label into the
 * details field, and submit sends the trimmed field text through an email chooser. The
 * selectOption method is the only place that updates the highlight, the field text and
 * selectedFeedback, and onCreate calls it once so the first option starts selected. Submit runs in
 * a fixed order: an empty-text check, then a connectivity check, then the chooser launch. Each
 * failure returns early. A completion dialog appears only after the chooser has launched.
 */
package otg.explorer.usb.file.transfer.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import otg.explorer.usb.file.transfer.R;

public class FeedBackActivity extends AppCompatActivity {
    Toolbar toolbar;
    RelativeLayout rLayout_experice, rLayout_faild, rLayout_dont, rLayout_other, rLayout_submit;
    TextView tv_user_experice, tv_fail, tv_dot_know, tv_other;
    EditText et_details;
    ImageView iv_back;
    /**
     * Holds the label of the chosen preset option, or an empty string when the "Others" option is
     * chosen. Submit only writes it to the log and does not send it.
     */
    private String selectedFeedback = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        rLayout_experice = findViewById(R.id.rLayout_experice);
        rLayout_faild = findViewById(R.id.rLayout_faild);
        rLayout_dont = findViewById(R.id.rLayout_dont);
        rLayout_other = findViewById(R.id.rLayout_other);
        tv_user_experice = findViewById(R.id.tv_user_experice);
        tv_fail = findViewById(R.id.tv_fail);
        tv_dot_know = findViewById(R.id.tv_dot_know);
        tv_other = findViewById(R.id.tv_other);
        rLayout_submit = findViewById(R.id.rLayout_submit);
        et_details = findViewById(R.id.et_details);
        iv_back = findViewById(R.id.iv_back);

        // Runs before any listener is attached, so the screen opens with the first option
        // highlighted and its label already in the field. A submit without typing therefore sends
        // that label as the feedback text.
        selectOption(rLayout_experice,tv_user_experice);

        rLayout_experice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(rLayout_experice,tv_user_experice);
            }
        });

        rLayout_faild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(rLayout_faild,tv_fail);
            }
        });

        rLayout_dont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(rLayout_dont,tv_dot_know);
            }
        });

        rLayout_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(rLayout_other,tv_other);
            }
        });

        rLayout_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get selected feedback option
                Log.d("FeedBackActivity", "Selected Option: " + selectedFeedback);

                // Get user entered feedback
                String feedbackText = et_details.getText().toString().trim();

                // Validate input
                if (feedbackText.isEmpty()) {
                    // Because the text was trimmed, whitespace-only input such as "   " becomes ""
                    // and lands here. The return leaves the screen open with an inline error, and
                    // no chooser or dialog appears.
                    et_details.setError(getString(R.string.please_enter_feedback));
                    return;
                } else {
                    // A false result shows a toast and returns, so no email is prepared.
                    if (isOnline()) {
                        // Prepare email content
                        String subject = "Feedback " + getString(R.string.app_name);

                        // Create an Intent to send the email
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse("mailto:"));  // only email apps should handle this

                        Intent emailMessage = new Intent(Intent.ACTION_SEND);
                        emailMessage.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
                        emailMessage.putExtra(Intent.EXTRA_SUBJECT, subject);
                        emailMessage.putExtra(Intent.EXTRA_TEXT, feedbackText);
                        // The ACTION_SEND intent carries the recipient, subject and body. Setting
                        // the mailto intent as its selector limits which apps resolve it to those
                        // handling mailto, while the extras stay on the send intent.
                        emailMessage.setSelector(emailIntent);

                        // If no app can handle the chooser, the exception is only logged and no
                        // completion is shown.
                        try {
                            startActivity(Intent.createChooser(emailMessage, "Send mail..."));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            return;
                        }
                        // The completion dialog below finishes the screen when it is tapped.
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Reached only when the chooser launched without an exception. Both failure
                // branches above return before this point.
                final Dialog dialog = new Dialog(FeedBackActivity.this);
                dialog.setContentView(R.layout.diloge_feedback_complated);
                // Because the dialog is not cancelable, the back key and outside taps do not
                // dismiss it. The rel_Feedback tap is the only way out.
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Applied after setContentView, so the window is widened to full screen width with
                // the height fitted to the content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                RelativeLayout rel_Feedback=dialog.findViewById(R.id.rel_Feedback);
                rel_Feedback.setOnClickListener(view -> {
                    dialog.dismiss();
                    finish();
                });

                dialog.show();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    /**
     * Returns false when there is no active network (a null NetworkInfo). A network that is still
     * connecting counts as online, so the check can pass before any data can flow.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Resets all four rows to the stroke background and black text, then highlights only the given
     * pair. Any existing field text is replaced each time, so typed text is lost when the user
     * switches options.
     */
    private void selectOption(RelativeLayout layout, TextView textView) {
        // Reset background for all layouts
        rLayout_experice.setBackgroundResource(R.drawable.bg_stroke);
        rLayout_faild.setBackgroundResource(R.drawable.bg_stroke);
        rLayout_dont.setBackgroundResource(R.drawable.bg_stroke);
        rLayout_other.setBackgroundResource(R.drawable.bg_stroke);

        // Reset text color for all TextViews
        tv_user_experice.setTextColor(ContextCompat.getColor(FeedBackActivity.this, R.color.blacks));
        tv_dot_know.setTextColor(ContextCompat.getColor(FeedBackActivity.this, R.color.blacks));
        tv_fail.setTextColor(ContextCompat.getColor(FeedBackActivity.this, R.color.blacks));
        tv_other.setTextColor(ContextCompat.getColor(FeedBackActivity.this, R.color.blacks));

        // Highlight selected layout and text
        layout.setBackgroundResource(R.drawable.bg_blue_s);
        textView.setTextColor(Color.WHITE);

        // Set the feedback text
        String feedbackValue = textView.getText().toString();
        et_details.setText(feedbackValue);
        et_details.setTextColor(ContextCompat.getColor(FeedBackActivity.this, R.color.blacks));

        // This compares the TextView's displayed text, ignoring case. For example, a label of
        // "OTHERS" matches, which empties the field, sets a hint and leaves selectedFeedback as
        // "".
        if (feedbackValue.equalsIgnoreCase("Others")) {
            et_details.setText("");
            et_details.setHint("Please describe...");
            et_details.setTextColor(ContextCompat.getColor(FeedBackActivity.this, R.color.blacks));
        }

        // Save feedback option
        if (!feedbackValue.equalsIgnoreCase("Others")) {
            selectedFeedback = feedbackValue;
        } else {
            selectedFeedback = "";
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The toolbar up action and the back icon both route here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
