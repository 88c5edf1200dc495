/*
 * AsyncTask taking File arguments; its background step returns 0 and reports no progress.
 */
package com.pelbedor.golf.chipperwa4single.trainnig;

import android.os.AsyncTask;

import java.io.File;

public class Decoder extends AsyncTask<File, Integer, Integer> {
    @Override
    protected Integer doInBackground(File... urls) {
        return 0;
    }
}
