package app.storage;

import androidx.lifecycle.LiveData;

import com.selrimex.toolapp.models.SelrimexTool;

import java.util.List;

/**
 * Queries on the stored tools. Only signatures are declared, so ordering and missing-row results
 * depend on the implementation.
 */
public interface SelrimexToolDao {
    // Helper to get the tools information
    List<SelrimexTool> getToolList();

    // Inserts a list of tools
    public void insertAll(List<SelrimexTool> toolList);

    // Inserts a single tool
    public void insert(SelrimexTool tool);

    // Deletes the stored tool with the same macAddress
    public void delete(SelrimexTool tool);

    // Finds a single tool by its model
    public SelrimexTool findTool(String model);

    // LiveData version for observers
    public LiveData<List<SelrimexTool>> observeTools();

    // Returns a list of the stored tools
    public List<SelrimexTool> getAllTools();
}
