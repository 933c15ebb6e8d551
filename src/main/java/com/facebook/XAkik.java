package com.facebook;

import java.io.File;
import java.util.concurrent.Callable;

final class XAkik implements Callable<File> {
    @Override
    public File call() throws Exception {
        return MZhCN();
    }

    public File MZhCN() throws Exception {
        // FQuBE.FboVc is read when call runs, so it must already be set.
        return FQuBE.FboVc.getCacheDir();
    }
}
