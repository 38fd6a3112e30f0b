package tech.pelvira.www.nani.base;

import java.io.File;
import java.util.ArrayList;
import kotlin.Pair;

/**
 * How an editor screen sends what was written: the HTML, and the pictures and videos it holds,
 * each a placeholder in the HTML paired with its file. Declared in Java so that a screen may take
 * the files as nullable or not.
 */
public interface ArticleSubmit {
    void submitData(String html, ArrayList<Pair<String, File>> imgs, ArrayList<Pair<String, File>> videos);
}
