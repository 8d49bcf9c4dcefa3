package com.eldatro.permata.permata.Help;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.eldatro.permata.permata.Model.Employee;

/**
 * Rebuilds a screen's fragments after a rotation or a process restore. The pages take the
 * screen's Employee in their constructor, so they are made again with it; a fragment without
 * such a constructor is made the usual way.
 */
public class EmployeeFragmentFactory extends FragmentFactory {

    private final Employee employee;

    public EmployeeFragmentFactory(Employee employee) {
        this.employee = employee;
    }

    @NonNull
    @Override
    public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
        try {
            return loadFragmentClass(classLoader, className).getConstructor(Employee.class).newInstance(employee);
        } catch (NoSuchMethodException e) {
            return super.instantiate(classLoader, className);
        } catch (ReflectiveOperationException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + className, e);
        }
    }
}
