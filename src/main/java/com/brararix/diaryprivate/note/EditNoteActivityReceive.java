/*
 * Edits a note built in memory as an ordered list of Media items, either text blocks or pictures
 * held in the image table, and writes it through the app's content provider when the activity is
 * destroyed. onCreate starts from one empty text item, shows the list in an EditNoteAdapter and
 * fills the notebook spinner. If the launching intent is ACTION_SEND, onCreate appends the shared
 * text or image. Menu actions append gallery or camera pictures, scanned QR text or speech
 * results, and each addition sets anythingChanged. onDestroy merges runs of adjacent text items,
 * rebuilds the stored content string and inserts or updates the note row in the notebook chosen in
 * the spinner. Imported images are scaled to 640 px wide, compressed to JPEG and saved as image
 * rows that the note refers to by id.
 */
package com.brararix.diaryprivate.note;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.brararix.diaryprivate.App;
import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.BaseActivity;
import com.brararix.diaryprivate.Cache.Cache;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.admobstuff.InterstitAdvertising;
import com.brararix.diaryprivate.note.adapter.content.EditNoteAdapter;
import com.brararix.diaryprivate.notebook.NotebookCommon;
import com.brararix.diaryprivate.user.UserLocal;
import com.brararix.diaryprivate.util.DateTimeUtil;
import com.brararix.diaryprivate.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EditNoteActivityReceive extends BaseActivity {

     /**
      * The picture values double as request codes for startActivityForResult, so onActivityResult
      * can tell the gallery result from the camera result; onResume also compares the type field
      * against them.
      */
     public static final int TEXT = 0;
     public static final int SELECT_PIC = 1;
     public static final int TAKE_PIC = 2;

     private static final String TAG = "EditNoteActivity";

     private EditText titleEt;
     /**
      * -1 means the note has no row yet: onDestroy inserts a new row when it is -1 and otherwise
      * updates the row with this _id.
      */
     private long noteId;
     /**
      * Content URI handed to the camera as EXTRA_OUTPUT; onActivityResult reads the photo back
      * from it, because the camera returns no data of its own.
      */
     private Uri uriTakePic;
     /**
      * The same photo file on disk, deleted once its bytes have been copied into the image table.
      */
     private File fileTakePic;
     /**
      * Note body in display order; the adapter shows this same list, so every add must be followed
      * by notifyDataSetChanged.
      */
     private List<Media> data;
     private EditNoteAdapter adapter;
     private int type;
     /**
      * Set by title edits, a change of notebook and added media; together with
      * adapter.isAnythingChanged() it decides whether onDestroy saves at all.
      */
     private boolean anythingChanged = false;
     /**
      * Parallel to notebookNameList: position i in the spinner shows the name at index i and
      * stands for the id at index i.
      */
     private List<Long> notebookIdList = new ArrayList<>();
     private List<String> notebookNameList = new ArrayList<>();
     private Spinner selectNotebookSpinner;
     /**
      * Kept apart from SELECT_PIC and TAKE_PIC so the speech branch of onActivityResult does not
      * take picker results.
      */
     private static final int SPEECH_REQUEST_CODE = 0;
     private static final int IMAGE_MAX_SIZE = 1887436;
     private InterstitAdvertising mInterstitial;

     /**
      * Must match the authority of the app's declared FileProvider, or getUriForFile throws when
      * the camera is started.
      */
     private static final String AUTHORITY = "com.brararix.diaryprivate.fileprovider";



     /**
      * Puts the notebook id, note id and type into the intent extras; onCreate takes its notebook
      * from the user's default and starts noteId at -1.
      */
     public static void startMyself(Context context, long noteId, long notebookId, int type) {
          Intent intent = new Intent(context, EditNoteActivityReceive.class);
          intent.putExtra("notebookId", notebookId);
          intent.putExtra("noteId",noteId);
          intent.putExtra("type",type);
          context.startActivity(intent);
     }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);

          setContentView(R.layout.activity_edit_note);
          Toolbar toolbar = findViewById(R.id.toolbar);
          toolbar.setTitle("");
          setSupportActionBar(toolbar);
          toolbar.setNavigationIcon(R.mipmap.abc_ic_action_back);
          toolbar.setNavigationOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    finish();
               }
          });
          // The action and MIME type are read now but used only after the body list and adapter
          // exist, because shared content is appended to that list.
          Intent intent = getIntent();
          String action = intent.getAction();
          String type = intent.getType();


          titleEt = findViewById(R.id.title);
          titleEt.addTextChangedListener(new TextWatcher() {
               @Override
               public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
               @Override
               public void onTextChanged(CharSequence s, int start, int before, int count) {}
               @Override
               public void afterTextChanged(Editable s) {
                    // Any title edit counts as a change; a setText while loading a stored note
                    // also fires this listener, since it is attached first.
                    anythingChanged = true;

               }
          });
          getIntent().getExtras();
          long notebookId = NotebookCommon.getCurrUserDefaultNotebookId(this);
          noteId = -1;
          this.type = TEXT;


          // A new note starts as one empty text item that goes through the builder and the parser,
          // so its list has the same Media shape as a stored note. Each early return leaves
          // adapter null, and onDestroy then skips saving.
          if (noteId == -1) {
               if(notebookId==-1){
                    notebookId = NotebookCommon.getCurrUserDefaultNotebookId(this);
                    if (notebookId == -1) {
                         Log.e(TAG, "Could not find the default category");
                         return;
                    }
               }
               NoteContentBuilder builder = new NoteContentBuilder();
               builder.addText("");
               NoteContentParser parser = new NoteContentParser(this, builder.toString());
               data = parser.parse();
               if (data == null) return;
          } else {
               if (notebookId == -1) {
                    Log.e(TAG, "Error, note does not belong to any category，noteId = " + noteId);
                    return;
               }

               // For a stored note, the title and body come from its row; a missing row or a
               // failed parse ends setup without an adapter.
               NoteBean bean = NoteBean.from(this, noteId);
               if (bean == null) return;
               titleEt.setText(bean.title);
               data = bean.parser.parse();
               if (data == null) return;
          }

          RecyclerView recyclerView = findViewById(R.id.recyclerView);
          adapter = new EditNoteAdapter(this, data);
          recyclerView.setAdapter(adapter);
          recyclerView.setLayoutManager(new LinearLayoutManager(this));

          initSelectNotebookSpinner(notebookId);
          if (Intent.ACTION_SEND.equals(action) && type != null) {
               if ("text/plain".equals(type)) {
                    handleSendText(intent);
               } else if (type.startsWith("image/")) {
                    handleSendImage(intent);
               }
          }
     }

     @Override
     protected void onResume() {
          super.onResume();
          // A pending SELECT_PIC or TAKE_PIC opens that picker once. Resetting type to TEXT stops
          // it from reopening on each later resume, such as the one after the picker returns.
          if (type == SELECT_PIC) {
               selectLocalPicture();
          } else if (type == TAKE_PIC) {
               takePicture();
          }
          type = TEXT;
     }

     /**
      * Loads every non-deleted notebook of the current user into the parallel lists, in the
      * provider's order, then selects the entry whose id equals notebookId.
      */
     private void initSelectNotebookSpinner(long notebookId) {
          selectNotebookSpinner = findViewById(R.id.selectNotebook);
          String userId = UserLocal.getCurrUser(this, true).userId;
          Cursor cursor = getContentResolver().query(AppContentProvider.URI_NOTEBOOK,
                  new String[]{"_id", "name"},
                  "userId=? and deleted=?",
                  new String[]{userId, "0"},
                  null);
          if (cursor == null) return;
          while (cursor.moveToNext()) {
               long id = cursor.getLong(cursor.getColumnIndex("_id"));
               String name = cursor.getString(cursor.getColumnIndex("name"));
               notebookIdList.add(id);
               notebookNameList.add(name);
          }
          cursor.close();
          ArrayAdapter<String> dataSetAdapter = new ArrayAdapter<>(this, R.layout.spinner_notebook_item, notebookNameList);
          dataSetAdapter.setDropDownViewResource(R.layout.spinner_notebook_dropdown_item);
          selectNotebookSpinner.setAdapter(dataSetAdapter);
          selectNotebookSpinner.setSelection(notebookIdList.indexOf(notebookId));
          selectNotebookSpinner.setOnItemSelectedListener(
                  new AdapterView.OnItemSelectedListener() {
                       @Override
                       public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The boxed Long is unboxed for this comparison, so ids are compared
                            // by value. Choosing the starting notebook again does not mark the
                            // note changed.
                            if (notebookIdList.get(position) != notebookId)
                                 anythingChanged = true;
                       }
                       @Override
                       public void onNothingSelected(AdapterView<?> parent) {}
                  }
          );
     }

     /**
      * Folds each run of consecutive text items into the run's first item: non-empty texts are
      * joined with newlines and the rest are removed through the iterator. For example [T"", T"b",
      * T"", T"c", P5, T"d"] becomes [T"b\nc", P5, T"d"]. The inner loop also consumes the picture
      * that ends a run, which is harmless because the outer loop skips pictures anyway.
      */
     private void mergeContinuousText() {
          Media media;
          Iterator<Media> iterator = data.iterator();
          while(iterator.hasNext()) {
               media = iterator.next();
               if (!media.isTxt())continue;
               StringBuilder sb = new StringBuilder();
               sb.append(media.getTxt());
               while (iterator.hasNext()) {
                    Media next = iterator.next();
                    if (!next.isTxt()) break;
                    String str = next.getTxt();
                    if (str != null && !str.isEmpty()) {
                         // The newline goes only between pieces, so an empty first item such as ""
                         // followed by "b" gives "b", not "\nb".
                         if (sb.length() > 0) sb.append("\n");
                         sb.append(next.getTxt());
                    }
                    // Every later text item in the run is removed, even an empty one, because its
                    // text now lives in the first item.
                    iterator.remove();
               }
               media.setText(sb.toString());
          }

     }

     @Override
     protected void onDestroy() {

          // An editor whose onCreate returned early has no adapter and nothing to save.
          if (adapter == null || (!anythingChanged && !adapter.isAnythingChanged())) {
               super.onDestroy();
               return;
          }

          // After merging, the saved content has at most one text block between two pictures.
          mergeContinuousText();

          // allText is the trimmed title followed by every text block, with no separator; title
          // "Trip" with texts "a" and "b" gives "Tripab". The content column instead gets the
          // structured body from NoteContentBuilder.
          StringBuilder allTextBuilder = new StringBuilder();
          String title = titleEt.getText().toString().trim();
          allTextBuilder.append(title);

          NoteContentBuilder noteContentBuilder = new NoteContentBuilder();
          for (Media media : data) {
               if (media.isTxt()) {
                    String txt = media.getTxt();
                    allTextBuilder.append(txt);
                    noteContentBuilder.addText(txt);
               } else if (media.isPicInDb()) {
                    noteContentBuilder.addImage(media.getPicId());
               }
          }

          // The modify and visit times share one timestamp, and so does the create time when a row
          // is inserted.
          String dateTime = DateTimeUtil.getCurrDateTime();

          ContentValues contentValues = new ContentValues();
          contentValues.put("title", title);
          contentValues.put("allText", allTextBuilder.toString());
          contentValues.put("content", noteContentBuilder.toString());
          contentValues.put("modifyDateTime", dateTime);
          contentValues.put("visitDateTime", dateTime);

          // The spinner position indexes notebookIdList, so the saved notebook is the one the user
          // sees selected.
          int pos = selectNotebookSpinner.getSelectedItemPosition();
          contentValues.put("notebookId", notebookIdList.get(pos));

          // A new row also gets its create time, owning user and deleted=0; an existing row is
          // updated in place by _id.
          if (noteId == -1) {
               contentValues.put("createDateTime", dateTime);
               contentValues.put("userId", UserLocal.getCurrUser(this, true).userId);
               contentValues.put("deleted", 0);
               getContentResolver().insert(AppContentProvider.URI_NOTE, contentValues);
          } else {
               getContentResolver().update(AppContentProvider.URI_NOTE, contentValues, "_id=?", new String[]{String.valueOf(noteId)});

               // The cached linear and grid list entries for this note are dropped so they are
               // rebuilt from the updated row.
               Cache cache = App.cache;
               if (cache != null) {
                    cache.remove(NoteCommon.getLinearNoteItemCacheId(noteId));
                    cache.remove(NoteCommon.getGridNoteItemCacheId(noteId));
               }
          }

          super.onDestroy();
     }

     @Override
     public boolean onCreateOptionsMenu(Menu menu) {

          getMenuInflater().inflate(R.menu.activity_edit_note, menu);
          return true;
     }

     /**
      * The chosen image returns to onActivityResult under SELECT_PIC, with its URI in the result
      * data.
      */
     private void selectLocalPicture() {
         Intent intent = new Intent(Intent.ACTION_PICK);
         intent.setType("image/*");
         startActivityForResult(intent, SELECT_PIC);
     
     }

     private void takePicture() {
          // A null file means no output file could be created, so the camera is not started.
          File outputFile = Util.getFileInSdcardByName(this,Util.getUniqueFileName(), true);
          if(outputFile == null) return;
          Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          // Both fields are stored before the camera starts because onActivityResult needs the URI
          // to read the photo and the file to delete it.
          fileTakePic = outputFile;
          uriTakePic = FileProvider.getUriForFile(this,AUTHORITY,outputFile);
          // Lets the camera app write the photo into this app's FileProvider URI.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          intent.putExtra(MediaStore.EXTRA_OUTPUT, uriTakePic);
          startActivityForResult(intent, TAKE_PIC);
     }

     @Override
     public boolean onOptionsItemSelected(MenuItem item) {
          int id = item.getItemId();

          if (id == R.id.photo) {
               selectLocalPicture();
          } else if (id == R.id.camera) {
               takePicture();
          }else if (id == R.id.qrcode) {
               scanQR();
          } else if (id == R.id.voice) {
               displaySpeechRecognizer();
          }
          return super.onOptionsItemSelected(item);
     }
     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
          Uri uri = null;

          // The camera branch reads from the stored URI and ignores resultData, because a capture
          // with EXTRA_OUTPUT writes to that location instead of returning data.
          if (requestCode == TAKE_PIC) {
               Log.e("request code: ", "take pic");
               uri = uriTakePic ;
          }
          else if (requestCode == SELECT_PIC  && resultData != null) {
               uri = resultData.getData();
          }

          if (uri != null) {
               Log.e("Image URI: ", uri.toString());
               byte[] picBuffer = NoteCommon.readUri(this, uri);
               if(picBuffer == null || picBuffer.length  <=0)return;

               Bitmap originalImage = BitmapFactory.decodeByteArray(picBuffer, 0, picBuffer.length ); //Prendo l'immagine
               if(originalImage == null)return;
               int WIDTH = 640;

               // The height keeps the aspect ratio at a fixed width of 640: a 3000x2000 image has
               // ratio 1.5, and 640 / 1.5 = 426.67 rounds to 427. Images narrower than 640 are
               // scaled up.
               int newHeight = Math.round(WIDTH / ((float) originalImage.getWidth() / originalImage.getHeight()));
               Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, WIDTH, newHeight, false);
               Log.e("Bitmapsize: ", String.valueOf(scaledImage.getByteCount()));

               ByteArrayOutputStream outputStream = new ByteArrayOutputStream();//Prendo un array di output
               // JPEG quality is 50; if compression fails, nothing is added to the note.
               if(!scaledImage.compress(Bitmap.CompressFormat.JPEG, 50, outputStream))return;//Lo comprimo
               try {
                    outputStream.close();
               } catch (IOException e) {
                    e.printStackTrace();
                    return;
               }
               picBuffer = outputStream.toByteArray();
               // The compressed bytes become a new image row, and the note refers to the picture
               // by that row id.
               long id = ImageTableOperator.put(this, picBuffer);
               if (id != -1) {
                    // An empty text item after the picture gives the user a place to keep typing
                    // below the image.
                    data.add(Media.ofPic(id));
                    data.add(Media.ofTxt(""));
                    adapter.notifyDataSetChanged();
                    anythingChanged = true;
                    Log.e("File saved in Database", "Saving File ok");
                    // After the photo has been copied into the database, the camera's temporary
                    // file is removed.
                    if(requestCode == TAKE_PIC) {
                         Log.e("path for deletefile", uriTakePic.toString());
                         File f = fileTakePic;
                         if (f.exists()) {
                              Log.e("File deleted", f.toString());
                              f.delete();
                         } else Log.e("File not found", f.toString());
                    }
               }


          }

          // parseActivityResult returns null for request codes that are not the scanner's own, so
          // picker and speech results pass through this check unchanged.
          IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, resultData);
          if (scanResult != null && scanResult.getContents() != null) {
               String text = scanResult.getContents();
               data.add(Media.ofTxt(text));
               adapter.notifyDataSetChanged();
               anythingChanged = true;
          }

          // RecognizerIntent lists its candidate transcriptions best first, so only the top one is
          // appended.
          if (requestCode == SPEECH_REQUEST_CODE && resultCode == RESULT_OK) {
               List<String> results = resultData.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
               String text = results.get(0);
               data.add(Media.ofTxt(text));
               adapter.notifyDataSetChanged();
               anythingChanged = true;
          }
          super.onActivityResult(requestCode, resultCode, resultData);
     }

     /**
      * Launches the ZXing scanner with a capture activity that is not locked to one orientation;
      * the decoded text returns through onActivityResult.
      */
     private void scanQR(){
          IntentIntegrator integrator = new IntentIntegrator(this);
          integrator.setCaptureActivity(CaptureActivityAnyOrientation.class);
          integrator.setOrientationLocked(false);
          integrator.setPrompt("Scan a QRCode");
          integrator.setBeepEnabled(true);
          integrator.initiateScan();
     }
     private void displaySpeechRecognizer() {
          Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
          intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
          startActivityForResult(intent, SPEECH_REQUEST_CODE);
     }
     @Override
     protected void onStart() {
          super.onStart();
          Log.i(TAG, "On Start .....");
     }
     /**
      * Shared text becomes a new text item at the end of the body; a missing EXTRA_TEXT adds
      * nothing.
      */
     void handleSendText(Intent intent) {
          String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
          if (sharedText != null) {
               data.add(Media.ofTxt(sharedText));
               adapter.notifyDataSetChanged();
               anythingChanged = true;
          }
     }

     /**
      * Uses the same scale, compress and store steps as onActivityResult, but leaves the source
      * alone because the URI belongs to the sharing app.
      */
     void handleSendImage(Intent intent) {
          Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
          if (imageUri != null) {
               Log.e("Image URI: ", imageUri.toString());
               byte[] picBuffer = NoteCommon.readUri(this, imageUri);
               if(picBuffer == null || picBuffer.length  <=0)return;

               Bitmap originalImage = BitmapFactory.decodeByteArray(picBuffer, 0, picBuffer.length ); //Prendo l'immagine
               if(originalImage == null)return;
               int WIDTH = 640;

               int newHeight = Math.round(WIDTH / ((float) originalImage.getWidth() / originalImage.getHeight()));
               Bitmap scaledImage = Bitmap.createScaledBitmap(originalImage, WIDTH, newHeight, false);
               Log.e("Bitmapsize: ", String.valueOf(scaledImage.getByteCount()));

               ByteArrayOutputStream outputStream = new ByteArrayOutputStream();//Prendo un array di output
               if(!scaledImage.compress(Bitmap.CompressFormat.JPEG, 50, outputStream))return;//Lo comprimo
               try {
                    outputStream.close();
               } catch (IOException e) {
                    e.printStackTrace();
                    return;
               }
               picBuffer = outputStream.toByteArray();
               long id = ImageTableOperator.put(this, picBuffer);
               if (id != -1) {
                    data.add(Media.ofPic(id));
                    data.add(Media.ofTxt(""));
                    adapter.notifyDataSetChanged();
                    anythingChanged = true;
                    Log.e("File saved in Database", "Saving File ok");

               }


          }
     }
}
