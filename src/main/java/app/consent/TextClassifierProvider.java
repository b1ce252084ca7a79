/*
 * Keeps two untyped slots, primary and secondary, whose contents depend on which constructor
 * filled them. Each method casts the slots to the types it expects, so a method works only on an
 * instance built by the matching constructor; otherwise the cast throws ClassCastException.
 * resolveClass finds a class descriptor for a Java class through the package fragment provider in
 * primary. getTextClassifier returns the classifier in secondary, or the system one reached
 * through the TextView in primary.
 */
package app.consent;

import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.location.Geocoder;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

import androidx.room.RoomDatabase;

import com.bosch.ble.GattCoordinator;
import com.selrimex.toolapp.helpers.LocationHelper;

import org.koin.core.registry.InstanceRegistry;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation;
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass;
import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import kotlin.collections.CollectionsKt;


public class TextClassifierProvider {
    /**
     * Untyped slot filled by whichever constructor ran; its runtime type must match the cast done
     * by the method being called.
     */
    public Object primary;
    public Object secondary;

    public TextClassifierProvider(LazyJavaPackageFragmentProvider packageFragmentProvider, JavaResolverCache resolverCache) {
        primary = packageFragmentProvider;
        secondary = resolverCache;
    }

    /**
     * Returns null when the class has source origin, when it has neither a qualified name nor an
     * outer class, or when no descriptor is found at any step.
     */
    public ClassDescriptor resolveClass(JavaClass javaClass) {
        FqName fqName = javaClass.getFqName();
        if (fqName != null && javaClass.getLightClassOriginKind() == LightClassOriginKind.SOURCE) {
            // classes coming from source are not resolved here
            Objects.requireNonNull((JavaResolverCache) secondary);
            return null;
        }
        JavaClass outerClass = javaClass.getOuterClass();
        // A nested class is resolved by first resolving its outer class recursively, then looking
        // its simple name up in that class's inner-classes scope; a null at any step, or a
        // classifier that is not a ClassDescriptor, yields null.
        if (outerClass != null) {
            ClassDescriptor outerClassDesc = resolveClass(outerClass);

            MemberScope inner = outerClassDesc == null ? null : outerClassDesc.getUnsubstitutedInnerClassesScope();
            ClassifierDescriptor classifier = inner == null ? null : inner.getContributedClassifier(javaClass.getName(), NoLookupLocation.FROM_JAVA_LOADER);
            ClassDescriptor result = classifier instanceof ClassDescriptor ? (ClassDescriptor) classifier : null;
            return result;
        }
        if (fqName == null) {
            return null;
        }

        // Top-level lookup takes the package part of the qualified name (a.b.C gives a.b) and asks
        // only the first fragment for that package; an empty fragment list gives null.
        LazyJavaPackageFragmentProvider provider = (LazyJavaPackageFragmentProvider) primary;
        FqName parentName = fqName.parent();
        Intrinsics.checkNotNullExpressionValue(parentName, "fqName.parent()");

        List<LazyJavaPackageFragment> packages = provider.getPackageFragments(parentName);
        LazyJavaPackageFragment packageFragment = CollectionsKt.firstOrNull(packages);
        ClassDescriptor classDescriptor = packageFragment == null ? null : packageFragment.getMemberScope().getJavaScope$descriptors_jvm().findClassifierByJavaClass$descriptors_jvm(javaClass);
        return classDescriptor;
    }

    /**
     * This constructor leaves secondary null, which getTextClassifier treats as no classifier
     * having been set.
     */
    public TextClassifierProvider(TextView textView) {
        primary = textView;
    }
    public TextClassifierProvider(BluetoothGattDescriptor gattDescriptor, GattCoordinator gattCoordinator) {
        primary = gattDescriptor;
        secondary = gattCoordinator;
    }
    public TextClassifierProvider(LocationHelper locationHelper, Geocoder geocoder) {
        primary = locationHelper;
        secondary = geocoder;

    }
    public TextClassifierProvider(InstanceRegistry context) {
        secondary = context;
        // Primary becomes a fresh concurrent map here, so this instance suits neither resolveClass
        // nor getTextClassifier.
        primary = new ConcurrentHashMap();
    }
    public TextClassifierProvider(RoomDatabase database) {
        // An identity-based set: membership compares elements by reference, not by equals.
        primary = Collections.newSetFromMap(new IdentityHashMap<>());
        secondary = database;
    }

    // falls back to the text view's system classifier when none was set
    public TextClassifier getTextClassifier() {
        // A non-null secondary must be a TextClassifier, or this cast throws; such a value is
        // returned as it is.
        TextClassifier system = (TextClassifier) secondary;
        if (system == null) {
            Context ctx = ((TextView) primary).getContext();
            // When the context offers no TextClassificationManager, NO_OP is used, so callers
            // never receive null.
            TextClassificationManager manager = ctx.getSystemService(TextClassificationManager.class);
            if (manager != null) {
                system = manager.getTextClassifier();
            } else {
                system = TextClassifier.NO_OP;
            }
            return system;
        } else {
            return system;
        }
    }
}
