package com.bralevex.library;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles selection state management, including adding/removing items,
 * state persistence, type conflict detection, and selection limit checking.
 */
public class SelectionManager {

    private final Context context;
    /**
     * Null until restoreState runs, and every other method reads it, so restoreState must come
     * first. LinkedHashSet keeps insertion order, which getSelectedPosition relies on.
     */
    private Set<Item> selectedItems;

    // Collection type: 0 = undefined, 1 = image, 2 = video, 3 = mixed
    private int collectionType = 0; // COLLECTION_UNDEFINED (0x00)

    public SelectionManager(Context context) {
        this.context = context;
    }

    /**
     * Restore selection state from bundle or initialize empty.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            selectedItems = new LinkedHashSet<>();
        } else {
            ArrayList<Item> saved = savedInstanceState.getParcelableArrayList(STATE_SELECTION);
            // Keeps the saved order. Equal items collapse into one entry.
            selectedItems = new LinkedHashSet<>(saved);
            // Falls back to undefined (0) when the bundle has no type entry.
            collectionType = savedInstanceState.getInt(STATE_COLLECTION_TYPE, 0);
        }
    }

    /**
     * Add an item to the selection. Validates type conflict before adding.
     *
     * @return true if added successfully, false if already selected
     * @throws IllegalArgumentException if type conflict
     */
    public boolean addItem(Item item) {
        if (isMixedTypeConflict(item)) {
            throw new IllegalArgumentException("Can't select images and videos at the same time.");
        }
        // Returns false for an item already present, and the type is then left unchanged.
        boolean added = selectedItems.add(item);
        if (added) {
            // Type moves forward only. For example, the first image gives 1, and a later video
            // gives 3. An item that is neither image nor video leaves the type at 0.
            if (collectionType == 0) { // COLLECTION_UNDEFINED
                if (item.isImage()) {
                    collectionType = 1; // COLLECTION_IMAGE
                } else if (item.isVideo()) {
                    collectionType = 2; // COLLECTION_VIDEO
                }
            } else if (collectionType == 1 && item.isVideo()) { // COLLECTION_IMAGE
                collectionType = 3; // COLLECTION_MIXED
            } else if (collectionType == 2 && item.isImage()) { // COLLECTION_VIDEO
                collectionType = 3; // COLLECTION_MIXED
            }
        }
        return added;
    }

    /**
     * Remove an item. Updates collection type if needed.
     *
     * @return true if removed
     */
    public boolean removeItem(Item item) {
        boolean removed = selectedItems.remove(item);
        if (removed) {
            // Removing the last item resets the type, so the next add starts fresh.
            if (selectedItems.size() == 0) {
                collectionType = 0; // COLLECTION_UNDEFINED
            } else if (collectionType == 3) { // COLLECTION_MIXED
                updateCollectionType();
            }
        }
        return removed;
    }

    /**
     * Check if the given item is currently selected.
     */
    public boolean isSelected(Item item) {
        return selectedItems.contains(item);
    }

    /**
     * Check if the maximum selection count has been reached.
     */
    public boolean isMaxReached() {
        // The limit depends on the current collection type through getMaxSelectable.
        return selectedItems.size() == getMaxSelectable();
    }

    /**
     * Get the selected position (1-based index) of the given item for order display.
     *
     * @return 1-based position, or {@link Integer#MIN_VALUE} if not selected
     */
    public int getSelectedPosition(Item item) {
        // Copies the set on every call. Positions follow insertion order, so the third item added
        // returns 3.
        List<Item> list = new ArrayList<>(selectedItems);
        int index = list.indexOf(item);
        return index == -1 ? Integer.MIN_VALUE : index + 1;
    }

    /**
     * Get the current selection count.
     */
    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Get a copy of the selected items as a list.
     */
    public List<Item> getItems() {
        return new ArrayList<>(selectedItems);
    }

    /**
     * Set selected items directly (used for apply/preview result).
     */
    public void setSelectedItems(ArrayList<Item> items, int collectionType) {
        // An empty list always forces undefined. Otherwise the caller's type is taken as given and
        // is not recomputed from the items.
        if (items.size() == 0) {
            this.collectionType = 0;
        } else {
            this.collectionType = collectionType;
        }
        selectedItems.clear();
        selectedItems.addAll(items);
    }

    /**
     * Save current state to bundle.
     */
    public void saveStateTo(Bundle outState) {
        outState.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(selectedItems));
        outState.putInt(STATE_COLLECTION_TYPE, collectionType);
    }

    /**
     * Build a new state bundle for passing to preview activity.
     */
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(selectedItems));
        bundle.putInt(STATE_COLLECTION_TYPE, collectionType);
        return bundle;
    }

    /**
     * Check whether adding the given item would cause a mixed-type conflict.
     *
     * @return true if mixed type is not allowed and the item type conflicts with current selection
     */
    public boolean isMixedTypeConflict(Item item) {
        // Only applies when exclusive media types are on. A mixed selection then blocks both
        // images and videos.
        if (SelectionSpec.getInstance().mediaTypeExclusive) {
            if (item.isImage() && (collectionType == 2 || collectionType == 3)) { // COLLECTION_VIDEO or MIXED
                return true;
            }
            if (item.isVideo() && (collectionType == 1 || collectionType == 3)) { // COLLECTION_IMAGE or MIXED
                return true;
            }
        }
        return false;
    }

    /**
     * Check if the given item can be selected, returning the incapable cause if not.
     */
    public IncapableCause getIncapableCause(Item item) {
        // Checks run in this order: count limit, then type conflict, then the per-item rules in
        // ItemValidator.
        if (isMaxReached()) {
            int maxSelectable = getMaxSelectable();
            String message;
            try {
                Resources resources = context.getResources();
                message = resources.getQuantityString(
                        R.string.error_over_count, maxSelectable, maxSelectable);
            } catch (Resources.NotFoundException | NoClassDefFoundError e) {
                message = context.getString(R.string.error_over_count, maxSelectable);
            }
            return new IncapableCause(message);
        }
        if (isMixedTypeConflict(item)) {
            String message = context.getString(R.string.error_type_conflict);
            return new IncapableCause(message);
        }
        return ItemValidator.getIncapableCause(context, item);
    }

    /**
     * Get the effective maximum selectable count based on collection type.
     */
    private int getMaxSelectable() {
        SelectionSpec spec = SelectionSpec.getInstance();
        // A positive overall limit overrides the per-type limits. For example, with maxSelectable
        // 0, maxImageSelectable 9 and an image-only selection, the limit is 9.
        if (spec.maxSelectable > 0) return spec.maxSelectable;
        if (collectionType == 1) return spec.maxImageSelectable;    // COLLECTION_IMAGE
        if (collectionType == 2) return spec.maxVideoSelectable;   // COLLECTION_VIDEO
        // Undefined and mixed selections use the overall limit even when it is not positive.
        return spec.maxSelectable;
    }

    /**
     * Get selected items' content URIs.
     */
    public List<Uri> getSelectedUris() {
        List<Uri> uris = new ArrayList<>();
        for (Item item : selectedItems) {
            uris.add(item.getContentUri());
        }
        return uris;
    }

    /**
     * Get selected items' file system paths.
     */
    public List<String> getSelectedPaths() {
        List<String> paths = new ArrayList<>();
        for (Item item : selectedItems) {
            paths.add(PathUtils.getPath(context, item.getContentUri()));
        }
        return paths;
    }

    /**
     * Get selected items' IDs.
     */
    public List<Long> getSelectedIds() {
        List<Long> ids = new ArrayList<>();
        for (Item item : selectedItems) {
            ids.add(item.id);
        }
        return ids;
    }

    /**
     * Called only when the set is non-empty. If no item is an image or a video, the type is left
     * as it was.
     */
    private void updateCollectionType() {
        boolean hasImage = false;
        boolean hasVideo = false;
        for (Item item : selectedItems) {
            if (item.isImage() && !hasImage) hasImage = true;
            if (item.isVideo() && !hasVideo) hasVideo = true;
        }
        if (hasImage && hasVideo) {
            collectionType = 3; // COLLECTION_MIXED
        } else if (hasImage) {
            collectionType = 1; // COLLECTION_IMAGE
        } else if (hasVideo) {
            collectionType = 2; // COLLECTION_VIDEO
        }
    }

    /**
     * The same keys are used by saveStateTo, saveState and restoreState.
     */
    private static final String STATE_SELECTION = "state_selection";
    private static final String STATE_COLLECTION_TYPE = "state_collection_type";
}
