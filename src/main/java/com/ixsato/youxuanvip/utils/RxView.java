package com.ixsato.youxuanvip.utils;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

public final class RxView {
    private static final long WINDOW_MS = 500;

    private RxView() {
    }

    public interface Action1 {
        void onClick(View view);
    }

    public interface OnItemClickFace {
        void onItemClick(int integer);
    }

    public static void setOnClickListeners(final Action1 action, View... views) {
        for (View view : views) {
            if (view == null) continue;
            final long[] last = {0};
            view.setOnClickListener(v -> {
                long now = SystemClock.elapsedRealtime();
                if (last[0] != 0 && now - last[0] < WINDOW_MS) return;
                last[0] = now;
                action.onClick(v);
            });
        }
    }

    public static void setOnItemClickListeners(final OnItemClickFace face, AdapterView<?> view) {
        if (view == null) return;
        final long[] last = {0};
        view.setOnItemClickListener((parent, v, position, id) -> {
            long now = SystemClock.elapsedRealtime();
            if (last[0] != 0 && now - last[0] < WINDOW_MS) return;
            last[0] = now;
            face.onItemClick(position);
        });
    }
}
