/*
 * Handles one form in two modes, chosen by the "forgot" extra. onCreate applies the saved language
 * and theme, reads the mode and hides the password field in reset mode. signupclicker then checks
 * the fields and calls FirebaseAuth asynchronously, reporting the result in a toast. Empty
 * required fields are painted by markempty instead of being sent to Firebase.
 */
package com.peldefen.nefeseturcare;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Locale;

/**
 * Creates a Firebase email/password account. Opened with "forgot"=1, it sends a password reset
 * email instead. Either success returns to Login.
 */
public class Signup extends AppCompatActivity {

    EditText email;
    EditText password;
    private FirebaseAuth mAuth;
    /**
     * 1 selects reset mode. It stays 0 when the extra is absent or the intent has no extras at
     * all.
     */
    int forgot=0;
    int theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadlocale();
        if(AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES||theme==1){
            setTheme(R.style.darktheme);
        }
        else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_signup);
        email = findViewById(R.id.emailtextinput);
        password = findViewById(R.id.passwordtextinput);
        mAuth = FirebaseAuth.getInstance();
        Bundle bundle=getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, and this check avoids reading
        // from null.
        if (bundle!=null)
            forgot=bundle.getInt("forgot",0);
        // The reset needs only the email.
        if (forgot==1){
            password.setVisibility(View.GONE);
            ((Button)findViewById(R.id.signupbutton)).setText(R.string.sendresetemail);
        }
    }

    /**
     * Runs for the form's button. The Firebase calls return at once, and their outcome arrives
     * later in the attached listener.
     */
    public void signupclicker(View view) {
        if (forgot==1){
            if (email.getText().toString().isEmpty()) {
                markempty(email);
                return;
            }
            // Binding the listener to this activity detaches it when the activity stops, so a late
            // reply does not reach a stopped screen.
            mAuth.sendPasswordResetEmail(email.getText().toString())
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                Toast.makeText(Signup.this, R.string.resetemailsent, Toast.LENGTH_SHORT).show();
                                // The screen closes only on success. On failure the user stays on
                                // the form and can try again.
                                finish();
                            } else {
                                Toast.makeText(Signup.this, R.string.resetemailfailed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            // Keeps reset mode from falling through into the sign-up path below.
            return;
        }
        // The if has no braces, so its body is the whole chained call. That call is made only when
        // both fields hold text.
        if (!email.getText().toString().isEmpty() && !password.getText().toString().isEmpty())
            mAuth.createUserWithEmailAndPassword(email.getText().toString(), password.getText().toString())
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                Toast.makeText(Signup.this, R.string.accountcreated, Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(Signup.this, R.string.signupfailed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        // Each empty field turns red, as in Login.
        if (email.getText().toString().isEmpty())
            markempty(email);
        // These checks run even after a request was sent. With both fields filled, neither of them
        // fires.
        if (password.getText().toString().isEmpty())
            markempty(password);
    }

    /**
     * Highlights an empty field by recoloring its background, text and hint.
     */
    private void markempty(EditText editText){
        editText.setBackgroundColor(Color.RED);
        editText.setTextColor(Color.WHITE);
        editText.setHintTextColor(Color.GREEN);
    }

    /**
     * Applies the stored language to this activity's resources and writes the same value back
     * under My_lang.
     */
    private void setlocale(String lang)
    {
        Locale myLocale=new Locale(lang);
        Resources res=getResources();
        DisplayMetrics dm=res.getDisplayMetrics();
        Configuration config=res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(myLocale);
        } else {
            config.locale = myLocale;
        }
        res.updateConfiguration(config,dm);
        SharedPreferences.Editor editor=getSharedPreferences("Settings",MODE_PRIVATE).edit();
        editor.putString("My_lang",lang);
        editor.apply();
    }
    /**
     * Sets theme before onCreate calls setTheme. The defaults are "en" and 0.
     */
    public void loadlocale()
    {
        SharedPreferences preferences=getSharedPreferences("Settings",MODE_PRIVATE);
        String language=preferences.getString("My_lang","en");
        theme=preferences.getInt("theme",0);
        setlocale(language);
    }
}
