/*
 * Runs a three-page wizard (material, application, accessory type) through LiveData chains. `page`
 * and `pageIndex` are the inputs: switchMaps over them build the visible item list, the
 * next-button state, a forward flag and a progress value, and only the current page's data source
 * is observed. The chosen items are kept in `material` and `category`, and in the plain fields
 * that `applySelection` hands to the repository. `materials`, `categories`, `material` and
 * `category` start without a value, so lists built from them emit only once they are set.
 * `speedCheckType` decides where the application and accessory pages take their data from.
 */
package app.speedcheck;

import android.graphics.Color;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import kotlin.collections.CollectionsKt;
import app.catalog.BitCatalog;
import app.home.items.SpeedCheck;
import pages.MaterialItem;
import pages.NextButtonState;
import pages.PageItems;
import pages.SpeedCheckPage;

import com.selrimex.toolapp.models.SpeedCheckType;
import com.selrimex.toolapp.models.material.Material;
import com.selrimex.toolapp.models.material.MaterialCategory;
import com.selrimex.toolapp.models.material.MaterialType;
import com.selrimex.toolapp.repos.MaterialRepo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class SpeedCheckViewModel extends ViewModel {

    /**
     * Passed to the repository by `applySelection` when the type's ordinal is 1.
     */
    public Material selectedMaterial;
    /**
     * Passed to the repository by `applySelection` when the type's ordinal is 2.
     */
    public MaterialCategory selectedCategory;
    public final MaterialRepo materialRepo;
    /**
     * Source of the material page, and of the accessory page in `BIT_FIND_TYPE_ALL` mode.
     */
    public final MutableLiveData<List<Material>> materials;
    /**
     * Source of the application page whenever the type is not `SPEED_CHECK`.
     */
    public final MutableLiveData<List<MaterialCategory>> categories;
    /**
     * In `SPEED_CHECK` mode the application page lists this material's categories, and `setPage`
     * looks it up to restore a selection.
     */
    public final MutableLiveData<Material> material;
    /**
     * Outside `BIT_FIND_TYPE_ALL` the accessory page lists this category's types.
     */
    public final MutableLiveData<MaterialCategory> category;
    public final MutableLiveData<SpeedCheckPage> page;
    /**
     * Position of the chosen item on the current page: -1 means nothing is chosen, and null means
     * `setPage` could not restore a position.
     */
    public final MutableLiveData<Integer> pageIndex;
    public SpeedCheck loadState;
    /**
     * Filled by the all-types accessory list in the same order as the items it shows, so an item's
     * position indexes this list.
     */
    public List<Pair<MaterialType, String>> typePairs;
    /**
     * Read only when `page` or `pageIndex` emits, so changing it alone rebuilds nothing until one
     * of them changes.
     */
    public SpeedCheckType speedCheckType;
    public final LiveData<PageItems> items;
    /**
     * True only in `SPEED_CHECK` mode on any page other than the material page.
     */
    public final LiveData<Boolean> canProceed;
    /**
     * Pairs the current page with whether the next button should be enabled.
     */
    public final LiveData<NextButtonState> buttonState;
    /**
     * Re-evaluated only when `page` changes, not when `pageIndex` does.
     */
    public final LiveData<Integer> progress;
    /** items and page under the names the click listener reads. */
    public final LiveData<PageItems> pageItems;
    /**
     * Alias of `page` for readers that use this name.
     */
    public final LiveData<SpeedCheckPage> currentPage;

    public SpeedCheckViewModel(MaterialRepo materialRepo) {
        // A null repository throws here instead of failing later in `applySelection`.
        Intrinsics.checkNotNullParameter(materialRepo, "materialRepo");
        this.materialRepo = materialRepo;
        this.materials = new MutableLiveData();
        this.categories = new MutableLiveData();
        this.material = new MutableLiveData();
        this.category = new MutableLiveData();
        this.page = new MutableLiveData(SpeedCheckPage.MaterialPage.INSTANCE);
        // Starts at -1 so the next button starts disabled.
        this.pageIndex = new MutableLiveData(-1);
        this.loadState = SpeedCheck.SpeedCheckEmpty.INSTANCE;
        this.typePairs = (List) EmptyList.INSTANCE;
        this.speedCheckType = SpeedCheckType.SPEED_CHECK;
        // rebuilds the list of the current page whenever the page or the selected index changes
        this.items = Transformations.switchMap(this.page, input -> {
            SpeedCheckPage speedCheckPage = (SpeedCheckPage) input;
            SpeedCheckViewModel viewModel = SpeedCheckViewModel.this;
            // The inner switchMap is rebuilt on each page change, so the previous page's source
            // stops being observed.
            return Transformations.switchMap(viewModel.pageIndex, indexInput -> {
                Integer selectedIndex = (Integer) indexInput;
                LiveData<?> source;
                Function transform;
                if (Intrinsics.areEqual(speedCheckPage, SpeedCheckPage.MaterialPage.INSTANCE)) {
                    source = viewModel.materials;
                    transform = obj -> {
                        Iterable materialList = (List) obj;
                        SpeedCheckPage materialPage = SpeedCheckPage.MaterialPage.INSTANCE;
                        Intrinsics.checkNotNullExpressionValue(materialList, "it");
                        Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(materialList, 10));
                        int index = 0;
                        for (Object element : materialList) {
                            int current = index;
                            index = current + 1;
                            // `current` turns negative only after the int counter overflows, which
                            // throws instead of producing a bad index.
                            if (current >= 0) {
                                Material material = (Material) element;
                                // Marked as selected when its position equals `pageIndex`; a null
                                // or -1 index marks nothing.
                                boolean selected = selectedIndex != null && selectedIndex.intValue() == current;
                                Intrinsics.checkNotNullParameter(material, "material");
                                String name = material.getName();
                                int itemColor = Color.parseColor("#00599E");
                                String image = material.getImage();
                                // The image may be null and is passed on as it is.
                                collection.add(new MaterialItem(name, itemColor, image != null ? image : null, current, selected));
                            } else {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                        }
                        return new PageItems(materialPage, (List) collection);
                    };
                } else if (Intrinsics.areEqual(speedCheckPage, SpeedCheckPage.ApplicationPage.INSTANCE)) {
                    // In `SPEED_CHECK` mode the categories come from the chosen material and
                    // follow it as it changes; in other modes they come from the separately set
                    // `categories` list.
                    source = viewModel.speedCheckType == SpeedCheckType.SPEED_CHECK ? Transformations.map(viewModel.material, obj -> {
                        return ((Material) obj).getCategories();
                    }) : viewModel.categories;
                    transform = obj -> {
                        List<MaterialCategory> categories = (List) obj;
                        SpeedCheckPage.ApplicationPage applicationPage = SpeedCheckPage.ApplicationPage.INSTANCE;
                        Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(categories, 10));
                        int index = 0;
                        for (Object element : categories) {
                            int current = index;
                            index = current + 1;
                            if (current >= 0) {
                                MaterialCategory category = (MaterialCategory) element;
                                boolean selected = selectedIndex != null && selectedIndex.intValue() == current;
                                Intrinsics.checkNotNullParameter(category, "category");
                                String name = category.getName();
                                // `Color.parseColor` throws `IllegalArgumentException` on a color
                                // string it cannot parse, which fails the whole list build.
                                int itemColor = Color.parseColor(category.getColor());
                                // The image key is derived from the category name through the
                                // catalog and may be null.
                                String applicationKey = BitCatalog.INSTANCE.toApplicationKey(category.getName());
                                String image = applicationKey != null ? applicationKey : null;
                                collection.add(new MaterialItem(name, itemColor, image, current, selected));
                            } else {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                        }
                        return new PageItems(applicationPage, (List) collection);
                    };
                } else if (Intrinsics.areEqual(speedCheckPage, SpeedCheckPage.AccessoryPage.INSTANCE)) {
                    // In this mode the page shows every type of every material, whatever category
                    // is selected.
                    if (viewModel.speedCheckType == SpeedCheckType.BIT_FIND_TYPE_ALL) {
                        // Returned straight away, so the shared map at the end of the branch chain
                        // is skipped.
                        return Transformations.map(viewModel.materials, obj -> {
                            Iterable materialList = (List) obj;
                            Intrinsics.checkNotNullExpressionValue(materialList, "materials");
                            // every type of every category, paired with its category's color
                            ArrayList typeColors = new ArrayList();
                            for (Material material : (Iterable<Material>) materialList) {
                                Iterable<MaterialCategory> materialCategories = material.getCategories();
                                ArrayList categoryTypeColors = new ArrayList();
                                for (MaterialCategory category : materialCategories) {
                                    Iterable<MaterialType> types = category.getTypes();
                                    Collection pairs = new ArrayList(CollectionsKt.collectionSizeOrDefault(types, 10));
                                    for (MaterialType type : types) {
                                        String color = category.getColor();
                                        pairs.add(new Pair(type, color));
                                    }
                                    CollectionsKt.addAll(categoryTypeColors, pairs);
                                }
                                CollectionsKt.addAll(typeColors, categoryTypeColors);
                            }
                            // keep only the first pair for each type name
                            HashSet seenNames = new HashSet();
                            ArrayList distinctTypeColors = new ArrayList();
                            for (Object element : typeColors) {
                                // The first occurrence wins, so a type name found under two
                                // categories keeps the color of the category met first.
                                if (seenNames.add(((MaterialType) ((Pair) element).getFirst()).getName())) {
                                    distinctTypeColors.add(element);
                                }
                            }
                            // group by color, keeping the order in which colors first appear
                            Map colorGroups = new LinkedHashMap();
                            for (Object element : distinctTypeColors) {
                                String color = (String) ((Pair) element).getSecond();
                                Object group = colorGroups.get(color);
                                if (group == null) {
                                    group = new ArrayList();
                                    colorGroups.put(color, group);
                                }
                                ((List) group).add(element);
                            }
                            ArrayList<Pair<MaterialType, String>> groupedPairs = new ArrayList<>();
                            // Concatenating the groups in insertion order turns pairs colored A,
                            // B, A into A, A, B.
                            for (Object entry : colorGroups.entrySet()) {
                                CollectionsKt.addAll(groupedPairs, (List) ((Map.Entry) entry).getValue());
                            }
                            // Replaced on every rebuild, including one caused only by a new
                            // `pageIndex`.
                            viewModel.typePairs = groupedPairs;
                            SpeedCheckPage accessoryPage = SpeedCheckPage.AccessoryPage.INSTANCE;
                            Iterable pairList = viewModel.typePairs;
                            Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(pairList, 10));
                            int index = 0;
                            for (Object element : pairList) {
                                int current = index;
                                index = current + 1;
                                if (current >= 0) {
                                    Pair pair = (Pair) element;
                                    MaterialType type = (MaterialType) pair.getFirst();
                                    String color = (String) pair.getSecond();
                                    List<MaterialType> noTypes = (List) EmptyList.INSTANCE;
                                    // A placeholder category that only carries the color for the
                                    // item.
                                    MaterialCategory category = new MaterialCategory("none", color, noTypes);
                                    boolean selected = selectedIndex != null && selectedIndex.intValue() == current;
                                    Intrinsics.checkNotNullParameter(type, "type");
                                    String name = type.getName();
                                    int itemColor = Color.parseColor(category.getColor());
                                    String typeName = type.getName();
                                    Intrinsics.checkNotNullParameter(typeName, "type");
                                    // The image path is looked up by type name, and the name
                                    // itself is used when there is no entry.
                                    String image = BitCatalog.imagePaths.get(typeName);
                                    if (image == null) {
                                        image = typeName;
                                    }
                                    collection.add(new MaterialItem(name, itemColor, image, current, selected));
                                } else {
                                    CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                            }
                            return new PageItems(accessoryPage, (List) collection);
                        });
                    }
                    // In all other modes the list follows the currently selected category.
                    source = viewModel.category;
                    transform = obj -> {
                        MaterialCategory category = (MaterialCategory) obj;
                        SpeedCheckPage accessoryPage = SpeedCheckPage.AccessoryPage.INSTANCE;
                        Iterable types = category.getTypes();
                        Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(types, 10));
                        int index = 0;
                        for (Object element : types) {
                            int current = index;
                            index = current + 1;
                            if (current >= 0) {
                                MaterialType type = (MaterialType) element;
                                boolean selected = false;
                                if (selectedIndex != null && selectedIndex.intValue() == current) {
                                    selected = true;
                                }
                                Intrinsics.checkNotNullParameter(type, "type");
                                String name = type.getName();
                                int itemColor = Color.parseColor(category.getColor());
                                String typeName = type.getName();
                                Intrinsics.checkNotNullParameter(typeName, "type");
                                String image = BitCatalog.imagePaths.get(typeName);
                                if (image == null) {
                                    image = typeName;
                                }
                                collection.add(new MaterialItem(name, itemColor, image, current, selected));
                            } else {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                        }
                        return new PageItems(accessoryPage, (List) collection);
                    };
                } else {
                    // A page subtype not handled above throws instead of showing an empty list.
                    throw new NoWhenBranchMatchedException();
                }
                return Transformations.map(source, transform);
            });
        });
        this.canProceed = Transformations.map(this.page, input -> {
            SpeedCheckPage it = (SpeedCheckPage) input;
            return (this.speedCheckType == SpeedCheckType.SPEED_CHECK && !Intrinsics.areEqual(it, SpeedCheckPage.MaterialPage.INSTANCE)) ? true : false;
        });
        this.buttonState = Transformations.switchMap(this.page, input -> {
            SpeedCheckPage speedCheckPage = (SpeedCheckPage) input;
            return Transformations.map(SpeedCheckViewModel.this.pageIndex, indexInput -> {
                Intrinsics.checkNotNullExpressionValue(speedCheckPage, "page");
                // Enabled unless the index is exactly -1. When `indexOf` finds nothing it gives -1
                // and disables the button, while a null index leaves it enabled.
                NextButtonState buttonState = new NextButtonState(((Integer) indexInput == null || (int) ((Integer) indexInput) != -1), speedCheckPage);
                return buttonState;
            });
        });
        // progress of the three pages, scaled to 0..1000
        this.progress = Transformations.map(this.page, ((in) -> {
            // The float division is cast down to int, so page index 0 gives 333, 1 gives 666 and 2
            // gives 1000.
            return (int) ((float) (((SpeedCheckPage) in).index + 1) / 3.0F * 1000);
        }));
        // Aliases so listeners that use other names observe the same LiveData.
        this.pageItems = this.items;
        this.currentPage = this.page;
    }

    /** The wizard's mode, under the name the fragment sets and reads. */
    public final SpeedCheckType getType() {
        return this.speedCheckType;
    }

    /**
     * Changing the mode does not by itself make `items`, `canProceed` or `buttonState` emit.
     */
    public final void setType(SpeedCheckType type) {
        this.speedCheckType = type;
    }

    /** Hands the current selection to the repository, depending on the speed check type's ordinal. */
    public final void applySelection() {
        // The ordinal picks the repository call: 1 stores the material, 2 the category, 3 clears
        // the type, and any other ordinal leaves the repository untouched.
        int ordinal = this.speedCheckType.ordinal();
        if (ordinal == 1) {
            this.materialRepo.setSelectedMaterial(this.selectedMaterial);
        } else if (ordinal == 2) {
            this.materialRepo.setSelectedCategory(this.selectedCategory);
        } else if (ordinal == 3) {
            // This mode passes null instead of any chosen type.
            this.materialRepo.setSelectedType(null);
        }
    }

    /**
     * Moving forward clears the selection. Moving back, or staying on the same page, restores the
     * position of the earlier choice so it shows as selected again.
     */
    public final void setPage(SpeedCheckPage newPage) {
        MutableLiveData<Integer> indexData = this.pageIndex;
        int newIndex = newPage.index;
        SpeedCheckPage currentPage = this.page.getValue();
        // With no current page the index counts as 0, so any page with a higher index is treated
        // as a forward move.
        int currentPageIndex = currentPage != null ? currentPage.index : 0;
        List list;
        Integer selection;
        if (newIndex > currentPageIndex) {
            // moving forward: nothing is selected on the new page yet
            selection = -1;
        } else if (Intrinsics.areEqual(newPage, SpeedCheckPage.MaterialPage.INSTANCE)) {
            list = this.materials.getValue();
            // Gives -1 if the chosen material is not in the list, and null if `materials` has no
            // value yet.
            selection = list != null ? list.indexOf(this.material.getValue()) : null;
        } else {
            // The restored index is looked up in the chosen material's categories whatever
            // `speedCheckType` is.
            Material material = this.material.getValue();
            if (material != null) {
                list = material.getCategories();
                if (list != null) {
                    selection = list.indexOf(this.category.getValue());
                    // Index before page, the same order as the final two calls, so the new page's
                    // chains read the restored index.
                    indexData.setValue(selection);
                    this.page.setValue(newPage);
                    return;
                }
            }

            // With no chosen material, or a material without categories, the index becomes null,
            // which leaves the next button enabled.
            selection = null;
        }

        indexData.setValue(selection);
        this.page.setValue(newPage);
    }
}
