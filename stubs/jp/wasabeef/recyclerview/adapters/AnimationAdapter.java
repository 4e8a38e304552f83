// Replacement for the unserved recycler animation adapters library: only the members this app calls.
package jp.wasabeef.recyclerview.adapters;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

import java.util.List;

/**
 * Wraps another adapter as RecyclerAdapterWithHF does. Each bound item view runs the animators of
 * getAnimators (none here; subclasses give them), with first-only set only on items not shown
 * before.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class AnimationAdapter extends RecyclerAdapterWithHF {

    private int duration = 300;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean firstOnly = true;
    private int lastPosition = -1;

    public AnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    /** The animators run on an item view when it is bound. */
    protected Animator[] getAnimators(View view) {
        return new Animator[0];
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        animate(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        animate(holder, position);
    }

    private void animate(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (!firstOnly || position > lastPosition) {
            for (Animator animator : getAnimators(view)) {
                animator.setDuration(duration);
                animator.setInterpolator(interpolator);
                animator.start();
            }
            lastPosition = Math.max(lastPosition, position);
        } else {
            view.setAlpha(1f);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        holder.itemView.setAlpha(1f);
        super.onViewRecycled(holder);
    }
}
