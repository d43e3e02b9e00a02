package com.ixranix.adapter;

/**
 * What ObservableAdapter binds into each row: the row layout, the variable id of the item, and an
 * optional view model (and data model) with their variable ids (0 = not bound).
 */
public class ItemBinding<T> {
    private final int variableId, layoutId, viewModelId;
    private final Object viewModel;

    private ItemBinding(int variableId, int layoutId, int viewModelId, Object viewModel) {
        this.variableId = variableId;
        this.layoutId = layoutId;
        this.viewModelId = viewModelId;
        this.viewModel = viewModel;
    }

    public static <T> ItemBinding<T> of(int variableId, int layoutId, int viewModelId, Object viewModel) {
        return new ItemBinding<T>(variableId, layoutId, viewModelId, viewModel);
    }

    public int getVariableId() { return variableId; }

    public int getLayoutId() { return layoutId; }

    public int getViewModelId() { return viewModelId; }

    public Object getViewModel() { return viewModel; }

    public int getDataModelId() { return 0; }

    public Object getDataModel() { return null; }
}
