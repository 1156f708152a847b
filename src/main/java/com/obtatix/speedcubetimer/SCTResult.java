/*
 * Shows every stored solve result as a list with summary counts and an average time, and lets the
 * user delete one result, delete all of them or share them as text. onCreate finds the views and
 * calls recorded(), which fills SCTDataModels from the database, binds it to the list and then
 * calls avg() for the solved, DNF and average figures. SCTDataModels is the shared state: list
 * positions, the one-item check in dialogDelete and the share text all read it. Each delete runs
 * behind a confirmation dialog and, except for deleting the only entry, after a delay with a
 * loading overlay shown.
 */
package com.obtatix.speedcubetimer;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class SCTResult extends AppCompatActivity {

    public SCTDatabaseHelper SCTDatabaseHelper;
    public SCTCustomAdapter adapter;
    public RelativeLayout constraintLayoutResult;
    /**
     * Rows in cursor order. Because the adapter is built from this same list, a clicked list
     * position is also a valid index here.
     */
    private ArrayList<SCTDataModel> SCTDataModels = new ArrayList<>();
    public TextView textRecorded, textSolved, textDNF, textViewAverage;
    public ListView listView;
    public Button buttonClear, buttonShare;
    public ImageButton imageButtonBack;
    public LinearLayout layoutLoading;
    public int intTime;
    public String sTime;
    /**
     * sRecorded is written by recorded() before it calls avg(), which subtracts sSolved from it to
     * get the DNF count.
     */
    public int AVGresultTime, sRecorded, sSolved;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_c_t_result);

        // Must run after setContentView, because hidenavbar looks up a view from the inflated
        // layout.
        hidenavbar();
        SCTDatabaseHelper=new SCTDatabaseHelper(this);
        buttonClear = findViewById(R.id.buttonClear);
        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClearAll();
            }
        });
        buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare();
            }
        });
        imageButtonBack = findViewById(R.id.imageButtonBack);
        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView= findViewById(R.id.listView);
        textViewAverage = findViewById(R.id.textAverage);
        textDNF = findViewById(R.id.textDNF);
        textSolved = findViewById(R.id.textSolved);
        textRecorded=findViewById(R.id.textRecorded);
        constraintLayoutResult = findViewById(R.id.constraintLayoutResult);
        layoutLoading = findViewById(R.id.linearLayoutLoading);
        // Starts empty so that the isEmpty check below is true when recorded() finds no rows and
        // adds nothing.
        SCTDataModels = new ArrayList<>();
        recorded();
        if(SCTDataModels.isEmpty()){
            buttonClear.setEnabled(false);
        }else
        {
            buttonClear.setEnabled(true);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Hides any loading overlay still showing when the activity returns, and re-enables the
        // result layout.
        layoutLoading.setVisibility(View.GONE);
        constraintLayoutResult.setEnabled(true);
    }
    private void hidenavbar(){
        View decorView = findViewById(R.id.LayoutResult);

        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        /*
        HIDE_NAVIGATION= 2 navbar hides and comes back immediately if hit it
        HIDE_NAVIGATION|IMMERSIVE_STICKY= 4098 these takes user input and does not make it go away
         */
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplies the flags each time the window regains focus, for example after a dialog
            // closes, and adds FULLSCREEN, which hidenavbar does not set.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
    private void recorded(){
        Cursor cursor = SCTDatabaseHelper.getDataAll("");
        // With no rows this returns early, leaving the list, adapter and counters as they were.
        if(cursor.getCount() == 0) {
            cursor.close();
            return;
        }
        // Clearing first lets a refresh after a delete rebuild the list instead of appending
        // duplicates.
        SCTDataModels.clear();
        while (cursor.moveToNext()){
            intTime = cursor.getInt(1);
            // Column 1 holds milliseconds, formatted as minutes (modulo 60), seconds and
            // milliseconds; for example, 83456 gives 01, then 83 - 60 = 23, then 83456 - 83000 =
            // 456, so "01:23:456". Whole hours are dropped.
            sTime=""+String.format("%02d", (intTime/60000-(intTime/3600000*60)))+":"+String.format("%02d",(intTime/1000-(intTime/60000*60)))+":"+String.format("%03d",(intTime-(intTime/1000)*1000));
            SCTDataModels.add(new SCTDataModel(cursor.getString(0),cursor.getString(2),sTime));
        }
        // A new adapter is created on every refresh, so the list always reflects the freshly read
        // SCTDataModels.
        adapter = new SCTCustomAdapter(SCTDataModels,getApplicationContext());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                dialogDelete(position);
            }
        });
        // getCount does not depend on the cursor position, so reading it after the loop still
        // gives the total row count.
        sRecorded = cursor.getCount();
        cursor.close();
        textRecorded.setText(Integer.toString(sRecorded));
        avg();
    }
    /**
     * Averages the rows returned for "DNF" and shows their count as solved. The recorded count
     * minus this count is shown as DNF; with no such rows, solved is 0 and the average 00:00:000.
     */
    private void avg(){
        final Cursor cursor = SCTDatabaseHelper.getDataAll("DNF");
        AVGresultTime =0;
        while (cursor.moveToNext()){
            AVGresultTime += cursor.getInt(1);
        }
        // Integer division truncates; for example, 1000 + 1501 = 2501 over 2 rows gives 1250,
        // shown as "00:01:250". The ternary avoids dividing by zero when no rows come back.
        AVGresultTime = cursor.getCount() == 0 ? 0 : AVGresultTime/cursor.getCount();
        sSolved = cursor.getCount();
        cursor.close();
        textSolved.setText(Integer.toString(sSolved));
        textViewAverage.setText(""+String.format("%02d", (AVGresultTime/60000-(AVGresultTime/3600000*60)))+":"+String.format("%02d",(AVGresultTime/1000-(AVGresultTime/60000*60)))+":"+String.format("%03d",(AVGresultTime-(AVGresultTime /1000)*1000)));
        textDNF.setText(Integer.toString(sRecorded-sSolved));
    }
    private void dialogClearAll(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Delete");
        dialogBuilder.setMessage("Do you want to delete All data ");
        dialogBuilder.setIcon(R.drawable.ic_icons_trash);
        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The overlay is shown and the layout disabled for the 2 second delay; clearAll()
                // undoes both.
                layoutLoading.setVisibility(View.VISIBLE);
                constraintLayoutResult.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearAll();
                    }
                }, 2000);
            }
        });
        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialogBuilder.create().show();
    }
    private void clearAll(){
        layoutLoading.setVisibility(View.GONE);
        constraintLayoutResult.setEnabled(true);
        // The counters below are set to literal zeros instead of being read back from the
        // database.
        SCTDatabaseHelper.deleteTable();
        Toast.makeText(this,"Clear",Toast.LENGTH_SHORT).show();
        textDNF.setText("0");
        textRecorded.setText("0");
        textSolved.setText("0");
        textViewAverage.setText("00:00:000");

        SCTDataModels.clear();
        buttonClear.setEnabled(false);
        // Removing the adapter empties the list view, and the clear button stays disabled until
        // the activity is created again.
        listView.setAdapter(null);
    }
    private void dialogDelete(final int position){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Delete");
        // The message shows the entry's scramble and formatted time so the user can confirm which
        // row is being removed.
        dialogBuilder.setMessage("Do you want to delete this data \nScramble : "+SCTDataModels.get(position).getScramble()+"\nTime : "+SCTDataModels.get(position).getTime());
        dialogBuilder.setIcon(R.drawable.ic_icons_trash);
        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deleting the last remaining entry goes through clearAll(), which wipes the whole
                // table at once and skips the delay.
                if(SCTDataModels.size()==1){
                    clearAll();
                }
                else
                {
                    constraintLayoutResult.setEnabled(false);
                    layoutLoading.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // position is read when the delayed task runs, so SCTDataModels must
                            // not change during the 1 second wait. The row is matched by its
                            // scramble string.
                            Integer deletedRows = SCTDatabaseHelper.deleteData(SCTDataModels.get(position).getScramble());
                            if(deletedRows>0) {
                                // Only a successful delete reloads the list and counts; on failure
                                // the list is left as it was.
                                recorded();
                                Toast.makeText(SCTResult.this, "Data has been deleted", Toast.LENGTH_SHORT).show();
                            }
                            else
                                Toast.makeText(SCTResult.this, "Failed to Delete", Toast.LENGTH_SHORT).show();

                            constraintLayoutResult.setEnabled(true);
                            layoutLoading.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            }
        });
        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialogBuilder.create().show();
    }
    private void dialogShare(){
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        final StringBuilder text = new StringBuilder();
        final ArrayList<String> adata = new ArrayList<String>();
        text.delete(0,text.length());
        adata.clear();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Share");
        dialogBuilder.setMessage("Share result with scrambles");
        dialogBuilder.setIcon(R.drawable.ic_share);
        // "Yes" shares the numbered scrambles first, then the numbered times with their status,
        // then the current average text.
        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                text.append("Speed Cube Timer By Example Studio\n");
                if(!SCTDataModels.isEmpty()) {
                    for (int i = 0; i < SCTDataModels.size(); i++) {
                        adata.add(Integer.toString(i + 1) + " . " + SCTDataModels.get(i).getScramble());
                    }
                    for (int i = 0; i < SCTDataModels.size(); i++) {
                        adata.add(Integer.toString(i + 1) + " . " + SCTDataModels.get(i).getTime() + " " + SCTDataModels.get(i).getStatus());
                    }
                    for (String st : adata) {
                        text.append(st).append("\n");
                    }
                    // Takes the average from the view's current text rather than recomputing it.
                    text.append("\nAVG: " + textViewAverage.getText());
                }
                share.putExtra(Intent.EXTRA_TEXT,text.toString());
                startActivity(Intent.createChooser(share,getString(R.string.Share_The_App)));
            }
        });
        // "No" leaves out the scrambles: a "-" separator line, then only the numbered times with
        // status and the average.
        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                text.append("Speed Cube Timer By Example Studio\n");
                text.append("\n-\n");
                if(!SCTDataModels.isEmpty()) {
                    for (int i = 0; i < SCTDataModels.size(); i++) {
                        adata.add(Integer.toString(i + 1) + " . " + SCTDataModels.get(i).getTime() + " " + SCTDataModels.get(i).getStatus());
                    }
                    for (String st : adata) {
                        text.append(st).append("\n");
                    }
                    text.append("\nAVG: " + textViewAverage.getText());
                }
                share.putExtra(Intent.EXTRA_TEXT,text.toString());
                startActivity(Intent.createChooser(share,getString(R.string.Share_The_App)));
            }
        });
        dialogBuilder.create().show();
    }
}
