/*
 * Finds a view class's presenter class from its annotations and creates it by reflection for
 * MvpDelegate. getPresenterClass sets the precedence, and createPresenter wraps any reflection
 * failure in a RuntimeException that names the class.
 */
package com.bralevex.arch.mvp;

/**
 * Creates the presenter named by the view class's {@link CreatePresenter}, {@link RequiresPresenter},
 * {@link BindPresenter} or {@link LifeCycleAble} annotation through its no-argument constructor.
 * A class without any of them gets no presenter (createPresenter returns null).
 */
public class ReflectionPresenterFactory<V, P extends BasePresenter<V>> extends PresenterFactory<V, P> {

    private final Class<?> viewClass;

    public ReflectionPresenterFactory(Class<?> viewClass) {
        this.viewClass = viewClass;
    }

    public Class<? extends BasePresenter> getPresenterClass() {
        // The annotations are checked in this order; for example, a class carrying both
        // CreatePresenter and LifeCycleAble gets the CreatePresenter class. Because they are
        // @Inherited, an annotation on a superclass counts, but one on an interface does not.
        CreatePresenter create = viewClass.getAnnotation(CreatePresenter.class);
        if (create != null) return create.presenter();
        RequiresPresenter requires = viewClass.getAnnotation(RequiresPresenter.class);
        if (requires != null) return requires.presenter();
        BindPresenter bind = viewClass.getAnnotation(BindPresenter.class);
        if (bind != null && bind.presenter().length > 0) return bind.presenter()[0];
        LifeCycleAble lifeCycleAble = viewClass.getAnnotation(LifeCycleAble.class);
        if (lifeCycleAble != null) return lifeCycleAble.presenter();
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public P createPresenter() {
        Class<? extends BasePresenter> presenterClass = getPresenterClass();
        if (presenterClass == null) return null;
        // This fails when there is no no-argument constructor, when it is not accessible, when the
        // class is abstract, or when the constructor itself throws.
        try {
            return (P) presenterClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Presenter creation failed: " + presenterClass.getName(), e);
        }
    }
}
