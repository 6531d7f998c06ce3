/*
 * Minimal activity that only runs the base creation and prints a message to standard output.
 */
package es.lornevex.gauto;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TemplateActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("Creando");
    }
}
