/*
 * Builds one list row for a phrase. The constructor registers the row as a listener on its own
 * notifier. build gives the row full-width layout and calls onFinishInflate. onFinishInflate
 * inflates view_phrase into the row once and then notifies the listener. onViewChanged then finds
 * the text, date, copy and share views and wires the clicks. The order is required: the child
 * views exist only after inflation, so notifying earlier would leave the fields null and the
 * buttons without listeners.
 */
package app.recycler.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The row's layout is inflated in onFinishInflate, and the views are bound and their clicks wired
 * once it is in place.
 */
public final class PhraseView_ extends PhraseView implements HasViews, OnViewChangedListener {
    /**
     * onFinishInflate can be called more than once, for example by build and again later. Only the
     * first call inflates and notifies, so the layout is never added twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PhraseView_(Context contxt) {
        super(contxt);
        init_();
    }

    public static PhraseView build(Context contxt) {
        PhraseView_ instance = new PhraseView_(contxt);
        // A row spans the list's width, so its buttons stand at the right edge.
        instance.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), br.com.zenviza.whatstranscriber.R.layout.view_phrase, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes through a static current notifier. This row's notifier is swapped in,
        // the row is registered on it, and the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        text = (TextView) finder.internalFindViewById(br.com.zenviza.whatstranscriber.R.id.text);
        date = (TextView) finder.internalFindViewById(br.com.zenviza.whatstranscriber.R.id.date);
        copyPhrase = (ImageView) finder.internalFindViewById(br.com.zenviza.whatstranscriber.R.id.copyPhrase);
        sharePhrase = (ImageView) finder.internalFindViewById(br.com.zenviza.whatstranscriber.R.id.sharePhrase);
        // Each null check lets a layout without that button still bind. The listener is then
        // simply not set, instead of the call throwing.
        if (copyPhrase != null) {
            copyPhrase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhraseView_.this.copyText();
                }
            });
        }
        if (sharePhrase != null) {
            sharePhrase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhraseView_.this.sharePhraseText();
                }
            });
        }
        // A tap anywhere on the row opens the editor. The long-press handler returns true, so it
        // consumes the event and no tap follows a confirm-delete.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhraseView_.this.editPhrase();
            }
        });
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PhraseView_.this.confirmDelete();
                return true;
            }
        });
    }
}
