/*
 * Host activity for the social debug screens. It sets up the toolbar, the NavHostFragment and the
 * bottom navigation bar, and it passes activity results on to ZenApp. onLogin and onShare take a
 * View so they can serve as click handlers that move to the login or share fragment.
 */
package com.velsavan.social.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velsavan.core.ZenApp;
import com.velsavan.social.R;

public class SocialDebugActivity extends AppCompatActivity {
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called after super so fragments still get the result; ZenApp then passes it on to the
        // SDK, for example to ShareManager.onActivityResult.
        ZenApp.INSTANCE.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_debug);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // Without the nav host the toolbar back button and the bottom bar are left unwired.
        if (host == null) return;

        // 为Toolbar添加返回上一页的监听
        toolbar.setNavigationOnClickListener(new NavigateUpListener(host));

        // 获取NavController
        NavController navController = host.getNavController();
        // 获取底部导航栏
        BottomNavigationView navView = findViewById(R.id.bottom_navigation_view);
        // 将底栏的点击事件交给navController处理，Fragment跳转的单击事件也就交给navController处理
        NavigationUI.setupWithNavController(navView, navController);
    }

    public void onLogin(View view) {
        // findNavController walks up from the clicked view to the nearest NavController, so the
        // view must sit inside the nav host's hierarchy.
        Navigation.findNavController(view).navigate(R.id.fragment_login);
    }

    public void onShare(View view) {
        Navigation.findNavController(view).navigate(R.id.fragment_share);
    }
}
